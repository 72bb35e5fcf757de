// Stand-in for Minecraft's structure rotations.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
