package com.torlaria.util;

import net.minecraft.nbt.CompoundTag;

/** Reads a {@link CompoundTag} value, or a fallback when its key is absent. */
public final class NbtCompat {

    private NbtCompat() {}

    public static boolean getBoolean(CompoundTag tag, String key, boolean fallback) {
        return tag.contains(key) ? tag.getBoolean(key) : fallback;
    }

    public static String getString(CompoundTag tag, String key, String fallback) {
        return tag.contains(key) ? tag.getString(key) : fallback;
    }
}
