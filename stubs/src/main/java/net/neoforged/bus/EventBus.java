// Stand-in for NeoForge's event bus: listeners by event type, called in the order they were added.
package net.neoforged.bus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(listener, type, event -> listener.accept((T) event)));
    }

    @Override
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            listeners.add(new Listener(subscriber, method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }));
        }
    }

    @Override
    public void unregister(Class<?> subscriber) {
        listeners.removeIf(listener -> listener.owner == subscriber);
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : List.copyOf(listeners)) {
            // Every matching listener runs in the order it was added, even after cancellation,
            // while NeoForge orders listeners by priority and by default skips cancelled events.
            if (listener.type.isInstance(event)) listener.action.accept(event);
        }
        return event;
    }

    private record Listener(Object owner, Class<?> type, Consumer<Event> action) {
    }
}
