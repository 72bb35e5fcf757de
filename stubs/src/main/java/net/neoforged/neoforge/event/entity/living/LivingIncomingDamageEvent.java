// Stand-in for NeoForge's first damage event; canceled, the entity takes no damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingIncomingDamageEvent extends EntityEvent {
    private final DamageSource source;

    /**
     * No damage amount in this stub, unlike NeoForge's getAmount and setAmount.
     */
    public LivingIncomingDamageEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }
}
