/*
 * Registers one game test function, then registers an environment and a test instance that points
 * at that function's key when RegisterGameTestsEvent fires. The test drives a mock survival player
 * through the baby's whole life: spawning and mounting, a redirected hit, blocked healing, ignored
 * damage with no attacker, absorption, a fatal hit that dooms the world, and behaviour after
 * death. The test clears DoomData and the player's attachment at the start and again at the end,
 * because the server keeps both between tests.
 */
package com.torlaria.babysitter;

import com.torlaria.api.FrontApi;

import java.util.Arrays;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Game tests for the baby; skipped when {@code -Dneoforge.enabledGameTestNamespaces} is set
 * and doesn't list this mod.
 */
public final class BabyGameTests {
    /**
     * Babysitter registers this on the mod bus, so the static block below adds its entry before
     * registration runs.
     */
    public static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, Babysitter.MODID);

    static {
        FUNCTIONS.register("baby_takes_the_hits", () -> BabyGameTests::babyTakesTheHits);
    }

    /**
     * Must name the same path as the function registered above, because FunctionGameTestInstance
     * finds the function through this key.
     */
    private static final ResourceKey<Consumer<GameTestHelper>> BABY =
            ResourceKey.create(Registries.TEST_FUNCTION, Babysitter.id("baby_takes_the_hits"));

    private BabyGameTests() {
    }

    public static void registerTests(RegisterGameTestsEvent event) {
        String enabled = System.getProperty("neoforge.enabledGameTestNamespaces", "");
        // The property is split on commas with no trimming. "torlaria_babysitter,other" runs the
        // test, "other" skips it, and an unset property reads as empty and also runs it.
        if (!enabled.isEmpty() && !Arrays.asList(enabled.split(",")).contains(Babysitter.MODID)) return;

        // An environment with no definitions, so the test runs with no extra world setup.
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(
                Babysitter.id("default"), new TestEnvironmentDefinition[0]
        );
        // Uses the empty structure from the torlaria namespace, since the test spawns everything
        // it needs itself.
        TestData<Holder<TestEnvironmentDefinition<?>>> data = new TestData<>(
                environment, Identifier.fromNamespaceAndPath("torlaria", "gametest/empty"), 400, 0, true,
                Rotation.NONE, false, 1, 1, true, 40
        );
        event.registerTest(Babysitter.id("baby_takes_the_hits"), new FunctionGameTestInstance(BABY, data));
    }

    private static void babyTakesTheHits(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        player.connection.markClientLoaded();
        // A doomed world without BABY_IN_DOOMED_WORLD gives no baby, and a dead state is never
        // replaced, so both must be cleared first.
        DoomData.get(level.getServer()).reset();
        player.setData(BabyAttachments.BABY, BabyAttachments.BabyState.NONE);

        BabyManager.ensure(player);
        Villager baby = BabyManager.find(player);
        helper.assertTrue(baby != null, Component.literal("no baby was given"));
        helper.assertTrue(baby.getVehicle() == player, Component.literal("baby is not on the player's head"));
        helper.assertTrue(baby.isBaby(), Component.literal("baby is not a baby"));
        // ensure stores this configured health in the new state, and spawn sets it as both the
        // maximum and the starting health.
        float max = BabyConfig.BABY_HEALTH.get();
        helper.assertValueEqual(baby.getHealth(), max, Component.literal("baby starting health"));

        // A hit on the player lands on the baby; the player keeps full health.
        player.hurtServer(level, level.damageSources().generic(), 6);
        // redirect returns 0, so the player takes nothing. With a health of 20, for example, the
        // baby drops to 14.
        helper.assertValueEqual(player.getHealth(), player.getMaxHealth(), Component.literal("player health after a hit"));
        helper.assertValueEqual(baby.getHealth(), max - 6, Component.literal("baby health after a hit"));
        // redirect calls store after the hit, so the attachment follows the baby's health.
        helper.assertValueEqual(BabyManager.state(player).health(), max - 6, Component.literal("stored baby health"));

        // The baby can't be healed.
        baby.heal(4);
        // onHeal cancels every heal on a baby.
        helper.assertValueEqual(baby.getHealth(), max - 6, Component.literal("baby healed"));

        // Damage without an attacker doesn't reach the baby directly.
        baby.hurtServer(level, level.damageSources().inWall(), 5);
        // inWall has no attacking entity and redirecting is false here, so onBabyIncoming cancels
        // the damage.
        helper.assertValueEqual(baby.getHealth(), max - 6, Component.literal("baby suffocated on its own"));

        // Absorption soaks a hit before the baby takes the rest.
        player.invulnerableTime = 0;
        // Absorption at amplifier 0 gives 4 points, which the next assertion checks.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 0));
        helper.assertValueEqual(player.getAbsorptionAmount(), 4f, Component.literal("absorption effect"));
        // Absorption soaks min(4, 6) = 4, and the remaining 2 go to the baby, giving max - 8.
        player.hurtServer(level, level.damageSources().generic(), 6);
        helper.assertValueEqual(player.getAbsorptionAmount(), 0f, Component.literal("absorption not used first"));
        helper.assertValueEqual(baby.getHealth(), max - 8, Component.literal("baby health after absorption"));

        // A fatal hit kills the baby instead of the player and dooms the world.
        player.invulnerableTime = 0;
        // 1000 exceeds the baby's health, so the baby dies. onDeath calls died, which marks the
        // state dead and dooms the world, while redirect still returns 0 for the player.
        player.hurtServer(level, level.damageSources().generic(), 1000);
        helper.assertTrue(player.isAlive(), Component.literal("player died while the baby was alive"));
        helper.assertTrue(!baby.isAlive(), Component.literal("baby survived a fatal hit"));
        helper.assertTrue(BabyManager.state(player).dead(), Component.literal("baby death not recorded"));
        helper.assertTrue(BabyManager.doomed(level.getServer()), Component.literal("world not doomed"));
        // doom starts the permanent apocalypse through FrontApi on the overworld.
        helper.assertTrue(FrontApi.apocalypseActive(level), Component.literal("apocalypse not running"));

        // Once the baby is dead, hits reach the player and no new baby is given.
        player.invulnerableTime = 0;
        // With the baby dead, find returns null and redirect passes the full 3 through to the
        // player.
        player.hurtServer(level, level.damageSources().generic(), 3);
        helper.assertValueEqual(player.getHealth(), player.getMaxHealth() - 3, Component.literal("player not hurt after the baby died"));
        // ensure returns early on a dead state, so no baby is spawned.
        BabyManager.ensure(player);
        helper.assertTrue(BabyManager.find(player) == null, Component.literal("a dead baby came back"));

        // Undoes the doom and the apocalypse so later tests and the world are left normal.
        FrontApi.stopApocalypse(level);
        DoomData.get(level.getServer()).reset();
        helper.succeed();
    }
}
