// Stand-in for Minecraft's registry: entries by id, one registry a key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>());
    }

    /**
     * An id registered twice has its later value replace the earlier one in this stub, while
     * Minecraft's registries reject duplicates.
     */
    public void register(Identifier id, T value) {
        entries.put(id, value);
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }

    public Map<Identifier, T> entries() {
        return entries;
    }
}
