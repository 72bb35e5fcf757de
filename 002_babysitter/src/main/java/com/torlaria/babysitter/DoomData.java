/*
 * Keeps one world-wide doomed flag and the culprit's name as saved data on the overworld. get()
 * loads or creates that instance, doom() and reset() change it and mark it dirty so the next save
 * writes it, and load() reads it back with false and an empty name as defaults.
 */
package com.torlaria.babysitter;

import com.torlaria.util.NbtCompat;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Whether the world has been doomed, and by whom. */
public final class DoomData extends SavedData {

    /**
     * Creates an empty instance when nothing is stored and loads from NBT otherwise, ignoring the
     * registries.
     */
    public static final Factory<DoomData> TYPE =
            new Factory<>(DoomData::new, (tag, registries) -> load(tag), null);

    public static final String ID = "torlaria_babysitter_doom";

    private boolean doomed;
    private String culprit = "";

    public static DoomData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE, ID);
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
        setDirty();
    }

    /** Used by the game tests. */
    public void reset() {
        this.doomed = false;
        this.culprit = "";
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag out, HolderLookup.Provider registries) {
        // Merges a fresh tag into out, so keys already in out stay unless their names clash.
        out.merge(save());
        return out;
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("doomed", doomed);
        tag.putString("culprit", culprit);
        return tag;
    }

    private static DoomData load(CompoundTag tag) {
        DoomData data = new DoomData();
        data.doomed = NbtCompat.getBoolean(tag, "doomed", false);
        data.culprit = NbtCompat.getString(tag, "culprit", "");
        return data;
    }
}
