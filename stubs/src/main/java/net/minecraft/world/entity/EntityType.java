// Stand-in for Minecraft's entity type: makes entities of one kind.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new);

    private final Function<Level, T> factory;

    private EntityType(Function<Level, T> factory) {
        this.factory = factory;
    }

    /**
     * This is never null, while the game's create returns null for a type not enabled in the
     * level's features.
     */
    public T create(Level level) {
        return factory.apply(level);
    }

    public T create(Level level, EntitySpawnReason reason) {
        return create(level);
    }
}
