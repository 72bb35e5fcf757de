// Stand-in for Minecraft's mob effects.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect ABSORPTION = new MobEffect();

    private MobEffects() {
    }
}
