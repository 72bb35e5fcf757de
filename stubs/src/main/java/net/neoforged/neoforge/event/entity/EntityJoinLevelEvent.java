// Stand-in for NeoForge's event of an entity joining a level, fresh or loaded from disk.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityJoinLevelEvent extends EntityEvent {
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, boolean loadedFromDisk) {
        super(entity);
        this.loadedFromDisk = loadedFromDisk;
    }

    public boolean loadedFromDisk() {
        return loadedFromDisk;
    }
}
