// Stand-in for Minecraft's damage source: its type and its attacker.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity attacker;

    public DamageSource(ResourceKey<DamageType> type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean is(ResourceKey<DamageType> type) {
        return this.type.equals(type);
    }

    /** The attacking entity, or null. */
    public Entity getEntity() {
        return attacker;
    }
}
