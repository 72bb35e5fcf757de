/*
 * Holds one doomed flag and the culprit's name in the overworld's saved data, so each server world
 * has a single copy. get creates an empty, undoomed instance if none is saved. doom and reset mark
 * it dirty so the change is written on the next save.
 */
package com.torlaria.babysitter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Saved per world: whether a baby died, dooming the world, and whose baby it was.
 */
public final class DoomData extends SavedData {
    /**
     * The codec maps a CompoundTag to an instance through load and save.
     */
    public static final SavedDataType<DoomData> TYPE = new SavedDataType<>(
            Babysitter.id("doom"), DoomData::new, CompoundTag.CODEC.xmap(DoomData::load, DoomData::save)
    );

    private boolean doomed;
    private String culprit = "";

    public static DoomData get(MinecraftServer server) {
        // Always uses overworld storage, whichever dimension the caller is in.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean doomed() {
        return doomed;
    }

    public String culprit() {
        return culprit;
    }

    public void doom(String culprit) {
        this.doomed = true;
        this.culprit = culprit;
        // Without this the change would stay in memory and be lost on restart.
        setDirty();
    }

    /** Clears the doom. */
    public void reset() {
        this.doomed = false;
        this.culprit = "";
        setDirty();
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("doomed", doomed);
        tag.putString("culprit", culprit);
        return tag;
    }

    private static DoomData load(CompoundTag tag) {
        DoomData data = new DoomData();
        // Missing keys read as not doomed, with an empty culprit.
        data.doomed = tag.getBooleanOr("doomed", false);
        data.culprit = tag.getStringOr("culprit", "");
        return data;
    }
}
