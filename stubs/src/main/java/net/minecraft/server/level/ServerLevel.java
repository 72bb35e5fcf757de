// Stand-in for Minecraft's server level: its entities, ticks and saved data.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Map<String, Object> store, String prefix) {
        super(server);
        this.dataStorage = new DimensionDataStorage(store, prefix);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Adds entities as loaded from disk. */
    public void addWorldGenChunkEntities(Stream<Entity> loaded) {
        loaded.forEach(entity -> addEntity(entity, true));
    }

    public void removePlayerImmediately(ServerPlayer player) {
        entities.remove(player.getUUID());
    }

    /**
     * This only advances game time by one and ticks the entities, while the game's level tick also
     * runs weather, chunks and blocks.
     */
    public void tick() {
        gameTime++;
        List.copyOf(entities.values()).forEach(Entity::tick);
        entities.values().removeIf(Entity::isRemoved);
    }
}
