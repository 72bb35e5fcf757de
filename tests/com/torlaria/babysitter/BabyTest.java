/*
 * Drives the mod through a running server and checks the baby that each logged-in player carries.
 * Loading must register its config, attachment and game test. Its health must last across logout,
 * restart, dimension change and the carrier's death. It must be put back on the player's head,
 * kept young, dropped when loaded with a chunk and withheld from spectators. A test that passes
 * the same store map to a second start sees what the first server saved. The asserted numbers show
 * that Host.hit's damage comes off the baby's health.
 */
package com.torlaria.babysitter;

import static com.torlaria.babysitter.Host.baby;
import static com.torlaria.babysitter.Host.hit;
import static com.torlaria.babysitter.Host.login;
import static com.torlaria.babysitter.Host.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Loading, the baby on the player's head, and keeping it. */
class BabyTest {
    /**
     * Without this reset, config values set by a test, such as the baby's health, would carry into
     * the next test.
     */
    @AfterEach
    void resetConfig() {
        Host.resetConfig();
    }

    @Test
    void loadedModGivesALoggedInPlayerABabyOnTheirHead() throws Exception {
        // Loads the mods for a dedicated server directly, so the registrations can be checked
        // before any server starts. The mod is expected first in the returned list.
        List<ModContainer> mods = ModLoader.load(Dist.DEDICATED_SERVER);
        assertSame(BabyConfig.SPEC, mods.get(0).getConfig(ModConfig.Type.COMMON));
        assertTrue(Registry.of(NeoForgeRegistries.ATTACHMENT_TYPES).entries()
                .containsKey(Identifier.fromNamespaceAndPath(Babysitter.MODID, "baby")));
        // Exactly one game test name is expected once loading is done.
        assertEquals(1, GameTestRegistry.names().size());

        // Set before the server starts, so the first baby is built with 12 health instead of the
        // 20 seen in the other tests.
        BabyConfig.BABY_HEALTH.set(12);
        // Starts the server straight from MinecraftServer with an empty store, on top of the mods
        // loaded above.
        MinecraftServer server = MinecraftServer.start(new HashMap<>());
        ServerPlayer player = login(server, "Alex");
        Villager baby = baby(player);
        assertNotNull(baby);
        assertSame(player, baby.getVehicle());
        assertTrue(baby.isBaby() && baby.isNoAi() && baby.getTags().contains(BabyManager.TAG));
        // The owner is kept as the player's UUID string in the baby's persistent data under
        // babysitter_owner, the same key DoomTest writes by hand.
        assertEquals(player.getUUID().toString(), baby.getPersistentData().getString("babysitter_owner"));
        assertEquals(12f, baby.getMaxHealth());
        assertEquals(12f, baby.getHealth());
        // The client must be told of its new passenger, so a passengers packet for this player
        // must be among those sent on its connection.
        assertTrue(player.connection.sent.contains(new ClientboundSetPassengersPacket(player)));
    }

    @Test
    void babysHealthIsKeptAcrossLogoutAndRestart() throws Exception {
        // Both server starts share this one map, so the second start reads what the first one
        // saved.
        Map<String, Object> store = new HashMap<>();
        MinecraftServer server = start(store);
        ServerPlayer player = login(server, "Alex");
        Villager first = baby(player);
        // Traced health: the baby starts at 20 and this hit of 5 leaves 15, which must survive a
        // logout. The later hit of 3 leaves 12, which must survive a full restart.
        hit(player, 5);
        // Logging out must remove the baby entity from the world, not leave it behind.
        server.getPlayerList().remove(player);
        assertTrue(first.isRemoved());

        player = login(server, "Alex");
        assertEquals(15f, baby(player).getHealth());
        hit(player, 3);
        // Stopping the server must take the baby off the player's head and keep its 12 health in
        // the store.
        server.stop();
        assertTrue(player.getPassengers().isEmpty());

        // A fresh server over the same store and a new login must bring the baby back at 12.
        assertEquals(12f, baby(login(start(store), "Alex")).getHealth());
    }

    @Test
    void babyIsPutBackOnTheHeadAndKeptFromGrowingUp() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerPlayer player = login(server, "Alex");
        Villager baby = baby(player);
        // Knocks the baby off and sets its age to -1, a tick from adulthood, so the next ticks
        // must undo both.
        baby.stopRiding();
        baby.setAge(-1);
        for (int i = 0; i < 5; i++) server.tick();
        assertSame(player, baby.getVehicle());
        // Within five ticks the age must be pushed back below -12000, keeping it a child well past
        // the next tick.
        assertTrue(baby.getAge() < -12_000);

        // A dimension change leaves the old baby behind; a new one with its health rides the player there.
        hit(player, 4);
        // The second level in the server's list serves as the nether.
        ServerLevel nether = server.getAllLevels().get(1);
        player.changeDimension(nether);
        // Changing dimension removes the old baby. A new one must be in the nether with 16 health,
        // that is 20 less the hit of 4.
        assertTrue(baby.isRemoved());
        assertSame(nether, baby(player).level());
        assertEquals(16f, baby(player).getHealth());

        // A spectator gets none.
        player.setGameMode(GameType.SPECTATOR);
        // Spectator mode is set before the move back, so neither the arrival nor the five ticks
        // may hand out a new baby.
        player.changeDimension(server.overworld());
        for (int i = 0; i < 5; i++) server.tick();
        assertNull(baby(player));
    }

    @Test
    void babyLoadedFromDiskIsDroppedButOtherVillagersStay() throws Exception {
        ServerLevel level = start(new HashMap<>()).overworld();
        Villager leftover = EntityType.VILLAGER.create(level);
        leftover.addTag(BabyManager.TAG);
        Villager villager = EntityType.VILLAGER.create(level);
        // addWorldGenChunkEntities takes the path of entities loaded with a chunk. The tagged
        // villager must be refused there, while the untagged one joins.
        level.addWorldGenChunkEntities(Stream.of(leftover, villager));
        assertNull(level.getEntity(leftover.getUUID()));
        assertSame(villager, level.getEntity(villager.getUUID()));
    }

    @Test
    void babyOutlivesItsCarriersDeathButNeverComesBackFromItsOwn() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerPlayer player = login(server, "Alex");
        // The hit of 5 leaves the baby at 15, and the carrier's death must not touch it: after
        // respawn the baby rides again with 15.
        hit(player, 5);
        player.kill(player.level());
        player = server.getPlayerList().respawn(player);
        assertEquals(15f, baby(player).getHealth());

        // A hit of 1000 kills the baby itself, so after respawn and five ticks the player must
        // have none.
        hit(player, 1000);
        player.kill(player.level());
        player = server.getPlayerList().respawn(player);
        for (int i = 0; i < 5; i++) server.tick();
        assertNull(baby(player));
    }
}
