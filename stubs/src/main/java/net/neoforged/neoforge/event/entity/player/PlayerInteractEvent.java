// Stand-in for NeoForge's events of a player interacting with an entity; canceled, nothing happens.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final Entity target;

    /**
     * Takes no hand, position or face, which NeoForge's interact events carry.
     */
    protected PlayerInteractEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }

    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player player, Entity target) {
            super(player, target);
        }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent {
        public EntityInteractSpecific(Player player, Entity target) {
            super(player, target);
        }
    }
}
