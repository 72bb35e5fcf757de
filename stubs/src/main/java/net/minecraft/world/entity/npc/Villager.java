// Stand-in for Minecraft 1.21.1's villager: the newer one under its older package.
package net.minecraft.world.entity.npc;

import net.minecraft.world.level.Level;

public class Villager extends net.minecraft.world.entity.npc.villager.Villager {
    public Villager(Level level) {
        super(level);
    }
}
