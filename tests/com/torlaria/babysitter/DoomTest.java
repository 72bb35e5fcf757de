/*
 * Checks the doom that follows a baby's death. The world's DoomData must be marked doomed with a
 * culprit, and FrontApi must report the apocalypse. Every player must get the title, subtitle and
 * chat message once, and the doom must survive a restart through the shared store map. A doomed
 * world must withhold babies from new players unless BABY_IN_DOOMED_WORLD is set. A baby whose
 * owner is not online must still doom the world, with Someone named as culprit.
 */
package com.torlaria.babysitter;

import static com.torlaria.babysitter.Host.baby;
import static com.torlaria.babysitter.Host.hit;
import static com.torlaria.babysitter.Host.login;
import static com.torlaria.babysitter.Host.sent;
import static com.torlaria.babysitter.Host.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlaria.api.FrontApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A baby's death dooms the world. */
class DoomTest {
    @AfterEach
    void resetConfig() {
        // Keeps BABY_IN_DOOMED_WORLD, which one test turns on, from reaching the others.
        Host.resetConfig();
    }

    @Test
    void babysDeathDoomsTheWorldAndTellsEveryoneOnce() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerPlayer alex = login(server, "Alex");
        ServerPlayer sam = login(server, "Sam");
        // Both hits land on the babies: each baby dies while the first player stays alive.
        hit(alex, 1000);
        hit(sam, 1000);

        assertTrue(alex.isAlive() && BabyManager.state(alex).dead() && BabyManager.state(sam).dead());
        assertTrue(DoomData.get(server).doomed());
        assertTrue(FrontApi.apocalypseActive(server.overworld()));
        for (ServerPlayer player : List.of(alex, sam)) {
            // Each player must get exactly one title, subtitle and chat line, all naming the first
            // player whose baby died. The second baby's death must add no messages.
            assertEquals(List.of("The baby is dead"), sent(player, ClientboundSetTitleTextPacket.class).stream().map(p -> p.text().getString()).toList());
            assertEquals(List.of("Alex let their baby die"), sent(player, ClientboundSetSubtitleTextPacket.class).stream().map(p -> p.text().getString()).toList());
            assertEquals(List.of("Alex let their baby die. This world is doomed."), sent(player, ClientboundSystemChatPacket.class).stream().map(p -> p.content().getString()).toList());
        }
        // The wither sound plays once per death, giving two entries against a single set of
        // messages.
        assertEquals(List.of(SoundEvents.WITHER_SPAWN, SoundEvents.WITHER_SPAWN), server.overworld().sounds);
    }

    @Test
    void doomOutlivesARestartAndWithholdsNewBabiesUnlessConfigured() throws Exception {
        Map<String, Object> store = new HashMap<>();
        MinecraftServer server = start(store);
        hit(login(server, "Alex"), 1000);
        // Stopping must write the doom into the store for the next start to find.
        server.stop();

        server = start(store);
        assertTrue(DoomData.get(server).doomed());
        assertEquals("Alex", DoomData.get(server).culprit());
        assertTrue(FrontApi.apocalypseActive(server.overworld()));
        // The first new player after the restart gets no baby. The option set next applies only to
        // later logins, so the third login gets one.
        assertNull(baby(login(server, "Sam")));
        BabyConfig.BABY_IN_DOOMED_WORLD.set(true);
        assertNotNull(baby(login(server, "Kim")));
    }

    @Test
    void babyOfAnOfflineOwnerDoomsTheWorldInSomeonesName() throws Exception {
        MinecraftServer server = start(new HashMap<>());
        ServerLevel level = server.overworld();
        Villager baby = EntityType.VILLAGER.create(level);
        baby.addTag(BabyManager.TAG);
        // The owner UUID matches no logged-in player, so the death cannot name its owner. The
        // culprit must be Someone, not the player who landed the hit.
        baby.getPersistentData().putString("babysitter_owner", UUID.randomUUID().toString());
        // addFreshEntity is the path for new entities, so unlike a baby loaded with a chunk, this
        // one is kept.
        level.addFreshEntity(baby);
        baby.hurt(level.damageSources().playerAttack(login(server, "Sam")), 1000);
        assertEquals("Someone", DoomData.get(server).culprit());
    }
}
