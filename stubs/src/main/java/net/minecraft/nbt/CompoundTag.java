// Stand-in for Minecraft's NBT compound: named values, under both APIs' getters.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    @SuppressWarnings("unchecked")
    public static final Codec<CompoundTag> CODEC =
            Codec.of(tag -> new HashMap<>(tag.values), encoded -> new CompoundTag((Map<String, Object>) encoded));

    private final Map<String, Object> values;

    public CompoundTag() {
        this(Map.of());
    }

    private CompoundTag(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public String getString(String key) {
        return getStringOr(key, "");
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public void merge(CompoundTag other) {
        // A key from the other tag replaces the whole value in this stub, nested compounds
        // included, while Minecraft's merge combines nested compounds key by key.
        values.putAll(other.values);
    }
}
