/*
 * Builds the common config spec once, in the static initializer. It holds a "baby" section with a
 * starting health clamped to 1–1024 (default 20) and two switches that both default to false.
 */
package com.torlaria.babysitter;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Common config: how much health the baby has, and when it is given or hit. */
public final class BabyConfig {

    private BabyConfig() {}

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue BABY_HEALTH;

    public static final ModConfigSpec.BooleanValue KILL_COMMAND_HITS_BABY;
    public static final ModConfigSpec.BooleanValue BABY_IN_DOOMED_WORLD;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // push and pop wrap the three keys, so they sit under baby, e.g. baby.babyHealth.
        b.push("baby");
        BABY_HEALTH =
                b.comment("Health the baby starts with. It never heals.")
                        .defineInRange("babyHealth", 20, 1, 1024);
        KILL_COMMAND_HITS_BABY =
                b.comment("If true, /kill on a player kills their baby instead of the player.")
                        .define("killCommandHitsBaby", false);
        BABY_IN_DOOMED_WORLD =
                b.comment("Give new players a baby even after the world has already fallen.")
                        .define("babyInDoomedWorld", false);
        b.pop();

        // Built after pop, so the spec holds all three values.
        SPEC = b.build();
    }
}
