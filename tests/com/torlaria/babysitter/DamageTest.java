/*
 * Checks how damage reaches the baby and what the mod's game test and interaction rules do. The
 * mod's game tests must run clean, and they must drop out when the namespace filter property
 * leaves the mod out. The kill command must hit the player, or the baby when configured. The baby
 * must ignore its own carrier's attacks and refuse interaction. After each test the config and the
 * filter property are cleared, so none leaks into the next.
 */
package com.torlaria.babysitter;

import static com.torlaria.babysitter.Host.baby;
import static com.torlaria.babysitter.Host.login;
import static com.torlaria.babysitter.Host.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The baby takes the player's damage, and the mod's own game test. */
class DamageTest {
    @AfterEach
    void reset() {
        Host.resetConfig();
        // Loading reads this property, so left set it would keep later loads from registering any
        // game tests.
        System.clearProperty("neoforge.enabledGameTestNamespaces");
    }

    @Test
    void modsGameTestsPass() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        assertFalse(GameTestRegistry.names().isEmpty());
        // The test counts an empty list from runAll as every registered test passing.
        assertEquals(List.of(), GameTestRegistry.runAll(server));
    }

    @Test
    void gameTestsAreLeftOutWhenTheNamespaceFilterLeavesTheModOut() throws Exception {
        // With only minecraft allowed, loading must register no game tests. Adding the mod's id to
        // the comma-separated list must bring back its single test.
        System.setProperty("neoforge.enabledGameTestNamespaces", "minecraft");
        ModLoader.load(Dist.DEDICATED_SERVER);
        assertTrue(GameTestRegistry.names().isEmpty());
        System.setProperty("neoforge.enabledGameTestNamespaces", "minecraft," + Babysitter.MODID);
        ModLoader.load(Dist.DEDICATED_SERVER);
        assertEquals(1, GameTestRegistry.names().size());
    }

    @Test
    void killCommandHitsThePlayerUnlessConfiguredToHitTheBaby() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerPlayer player = login(server, "Alex");
        Villager baby = baby(player);
        // By default the kill command kills the player and leaves the baby at its full 20.
        player.kill(player.level());
        assertFalse(player.isAlive());
        assertEquals(20f, baby.getHealth());

        // Once this option is on, a kill on the respawned player must go to the baby instead: the
        // player lives, and the baby dies. It is the same entity that outlived the first death.
        BabyConfig.KILL_COMMAND_HITS_BABY.set(true);
        player = server.getPlayerList().respawn(player);
        player.kill(player.level());
        assertTrue(player.isAlive());
        assertFalse(baby.isAlive());
    }

    @Test
    void babyTakesHitsOnlyFromOtherAttackersAndCantBeInteractedWith() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerPlayer player = login(server, "Alex");
        ServerPlayer other = login(server, "Sam");
        Villager baby = baby(player);

        // The carrier's own attack must take nothing. Another player's attack of 4 takes the baby
        // from 20 to 16, and the stored state must follow at 16.
        baby.hurt(player.level().damageSources().playerAttack(player), 4);
        assertEquals(20f, baby.getHealth());
        baby.hurt(player.level().damageSources().playerAttack(other), 4);
        assertEquals(16f, baby.getHealth());
        assertEquals(16f, BabyManager.state(player).health());

        // Interaction with the baby must be refused, while a plain villager accepts it, so the
        // refusal is tied to the baby and not to interaction in general.
        assertFalse(other.interactOn(baby));
        assertTrue(other.interactOn(EntityType.VILLAGER.create(player.level())));
    }
}
