package com.torlaria.babysitter;

import com.torlaria.api.FrontApi;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Guards the whole contract: the baby soaks hits, its death dooms the world, and nothing is lost. */
@PrefixGameTestTemplate(false)
public final class BabyGameTests {

    private BabyGameTests() {}

    /** Registers the tests unless a namespace filter is set that does not include this mod. */
    public static void registerTests(RegisterGameTestsEvent event) {
        // The filter is comma-separated; an empty value means every namespace runs.
        String enabled = System.getProperty("neoforge.enabledGameTestNamespaces", "");
        if (!enabled.isEmpty()
                && !Arrays.asList(enabled.split(",")).contains(Babysitter.MODID)) {
            return;
        }

        event.register(BabyGameTests.class);
    }

    @GameTest(
            templateNamespace = Babysitter.MODID,
            template = "gametest/empty",
            timeoutTicks = 20 * 20,
            batch = "baby_takes_the_hits",
            skyAccess = true)
    public static void babyTakesTheHits(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);

        // Clear the spawn protection so the first hit lands.
        try {
            // Reached by field name through reflection. If the field is renamed this throws, and
            // the test fails loudly.
            Field spawnShield =
                    ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
            spawnShield.setAccessible(true);
            spawnShield.setInt(player, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

        // Start from an undoomed world and a player who has never had a baby.
        DoomData.get(level.getServer()).reset();
        player.setData(BabyAttachments.BABY, BabyAttachments.BabyState.NONE);

        BabyManager.ensure(player);
        Villager baby = BabyManager.find(player);
        helper.assertTrue(baby != null, "no baby was given");
        helper.assertTrue(baby.getVehicle() == player, "baby is not on the player's head");
        helper.assertTrue(baby.isBaby(), "baby is not a baby");

        float max = BabyConfig.BABY_HEALTH.get();
        helper.assertValueEqual(baby.getHealth(), max, "baby starting health");

        // The player keeps full health and the baby loses 6, for example 20 to 14.
        player.hurt(level.damageSources().generic(), 6F);
        helper.assertValueEqual(player.getHealth(), player.getMaxHealth(), "player health after a hit");
        helper.assertValueEqual(baby.getHealth(), max - 6F, "baby health after a hit");
        helper.assertValueEqual(BabyManager.state(player).health(), max - 6F, "stored baby health");

        // A baby never mends, whatever is pointed at it.
        baby.heal(4F);
        helper.assertValueEqual(baby.getHealth(), max - 6F, "baby healed");

        // Damage without an attacker never reaches the baby directly.
        baby.hurt(level.damageSources().inWall(), 5F);
        helper.assertValueEqual(baby.getHealth(), max - 6F, "baby suffocated on its own");
        // Clear the invulnerability window from the last hit so the next hurt is not swallowed.
        player.invulnerableTime = 0;

        // Absorption is spent before the baby is hurt.
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 0));
        // Absorption at amplifier 0 gives 4 points.
        helper.assertValueEqual(player.getAbsorptionAmount(), 4F, "absorption effect");

        // 4 of the 6 go to absorption and the remaining 2 to the baby, for example 14 to 12.
        player.hurt(level.damageSources().generic(), 6F);
        helper.assertValueEqual(player.getAbsorptionAmount(), 0F, "absorption not used first");
        helper.assertValueEqual(baby.getHealth(), max - 8F, "baby health after absorption");
        player.invulnerableTime = 0;

        // A fatal hit kills the baby, not the player, and dooms the world.
        player.hurt(level.damageSources().generic(), 1000F);
        helper.assertTrue(player.isAlive(), "player died while the baby was alive");
        helper.assertTrue(!baby.isAlive(), "baby survived a fatal hit");
        helper.assertTrue(BabyManager.state(player).dead(), "baby death not recorded");
        helper.assertTrue(BabyManager.doomed(level.getServer()), "world not doomed");
        helper.assertTrue(FrontApi.apocalypseActive(level), "apocalypse not running");

        // With the baby dead, damage reaches the player again.
        player.invulnerableTime = 0;
        // find() now returns null, so redirect passes the full 3 to the player.
        player.hurt(level.damageSources().generic(), 3F);
        helper.assertValueEqual(
                player.getHealth(), player.getMaxHealth() - 3F, "player not hurt after the baby died");

        // A dead baby is never given again.
        BabyManager.ensure(player);
        helper.assertTrue(BabyManager.find(player) == null, "a dead baby came back");

        // Stop the apocalypse and undo the doom so later tests start in an undoomed world.
        FrontApi.stopApocalypse(level);
        DoomData.get(level.getServer()).reset();
        helper.succeed();
    }
}
