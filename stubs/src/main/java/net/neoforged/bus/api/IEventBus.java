// Stand-in for NeoForge's event bus interface.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener for the event type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds the static {@link SubscribeEvent} methods of a class. */
    void register(Class<?> subscriber);

    void unregister(Class<?> subscriber);

    <T extends Event> T post(T event);
}
