// Stand-in for Minecraft's damage type: only its keys are compared here.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
