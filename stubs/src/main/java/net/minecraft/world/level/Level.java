// Stand-in for Minecraft's level: its entities, game time and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final List<SoundEvent> sounds = new ArrayList<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();

    public Level(MinecraftServer server) {
        this.server = server;
    }

    /** The server, or null on the client. */
    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Entity getEntity(UUID id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity, false);
    }

    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, loadedFromDisk)).isCanceled()) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound is recorded in this stub; the player left out, the position, volume and
        // pitch are ignored, and nothing is sent to players.
        sounds.add(sound);
    }
}
