// Stand-in for NeoForge's heal event; canceled, the entity does not heal.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingHealEvent extends EntityEvent {
    /**
     * No heal amount in this stub, unlike NeoForge's getAmount and setAmount.
     */
    public LivingHealEvent(LivingEntity entity) {
        super(entity);
    }
}
