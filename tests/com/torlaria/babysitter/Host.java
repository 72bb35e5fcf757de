/*
 * Test helpers for a dedicated server with the mod loaded. They start the server over a map store,
 * log in players, find the villager a player carries, land hits on a player, read the packets sent
 * to a player by type, and put the baby config back to a known baseline.
 */
package com.torlaria.babysitter;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The stand-in host with the mod loaded: a server on a world store, and its players. */
final class Host {
    private Host() {
    }

    static MinecraftServer start(Map<String, Object> store) throws Exception {
        // Loading the mods comes first, so the server starts with the mod already present.
        ModLoader.load(Dist.DEDICATED_SERVER);
        return MinecraftServer.start(store);
    }

    static ServerPlayer login(MinecraftServer server, String name) {
        // The UUID is derived from the UTF-8 bytes of the name, so logging in the same name twice
        // gives the same UUID.
        return server.getPlayerList().login(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }

    /** The villager riding the player, or null. */
    static Villager baby(Entity player) {
        return (Villager) player.getPassengers().stream().filter(Villager.class::isInstance).findFirst().orElse(null);
    }

    /** A generic hit, past the hurt cooldown. */
    static void hit(ServerPlayer player, float amount) {
        player.invulnerableTime = 0;
        player.hurt(player.level().damageSources().generic(), amount);
    }

    static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        // Keeps the connection's recorded outgoing packets in the order they were sent, cast to
        // the requested type.
        return player.connection.sent.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Baseline: baby health 20, with both flags off.
     */
    static void resetConfig() {
        BabyConfig.BABY_HEALTH.set(20);
        BabyConfig.KILL_COMMAND_HITS_BABY.set(false);
        BabyConfig.BABY_IN_DOOMED_WORLD.set(false);
    }
}
