package com.torlaria.babysitter;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Listens for the handful of moments the baby has to be cared for: login, damage, and the one that ends the world. */
@EventBusSubscriber(modid = Babysitter.MODID)
public final class BabyEvents {

    private BabyEvents() {}

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        // The id map is static and outlives a server, so it is emptied first. After that a saved
        // doom is put back into effect.
        BabyManager.clear();
        BabyManager.restoreDoom(event.getServer());
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Save every baby's health and remove it before the server stops.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            // Each baby's health is stored and the baby discarded while the players are still
            // listed.
            BabyManager.logout(player);
        }
        BabyManager.clear();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BabyManager.ensure(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BabyManager.logout(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BabyManager.ensure(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The baby left behind in the old level is replaced by one in the new level.
        if (event.getEntity() instanceof ServerPlayer player) {
            BabyManager.ensure(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only the server owns babies; client-side ticks are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Every quarter of a second, make sure the baby is there and on the head.
        if (player.tickCount % 5 == 0) {
            BabyManager.ensure(player);
        }
        // Every two seconds, resend the passenger link so the client keeps the baby mounted.
        if (player.tickCount % 40 == 0 && BabyManager.find(player) != null) {
            BabyManager.sync(player);
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // A baby loaded from disk is a stale copy; live babies are always spawned fresh.
        if (event.loadedFromDisk() && BabyManager.isBaby(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerDamage(LivingDamageEvent.Pre event) {
        // redirect() returns 0 while a living baby stands in, or the amount unchanged when there
        // is none.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Whatever the baby takes instead, the player no longer takes.
        event.setNewDamage(
                BabyManager.redirect(player, event.getSource(), event.getNewDamage()));
    }

    @SubscribeEvent
    public static void onBabyIncoming(LivingIncomingDamageEvent event) {
        if (!BabyManager.isBaby(event.getEntity())) return;

        // Our own strike, coming out of redirect() — always let it through.
        if (BabyManager.redirecting()) return;

        // Otherwise only an attacker other than the carrying player may hurt the baby directly.
        Entity attacker = event.getSource().getEntity();
        // A null attacker covers environmental damage such as suffocation. The vehicle check stops
        // the carrying player from hitting their own baby.
        if (attacker == null || attacker == event.getEntity().getVehicle()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBabyDamaged(LivingDamageEvent.Post event) {
        // Only a baby that survived the hit stores its health; a killed one is handled by onDeath.
        if (!BabyManager.isBaby(event.getEntity())
                || !event.getEntity().isAlive()
                || !(event.getEntity() instanceof Villager baby)) {
            return;
        }
        var owner = BabyManager.owner(baby);
        if (owner == null) return;

        // If the owner is offline, the new health is not written anywhere.
        ServerPlayer player = baby.level().getServer().getPlayerList().getPlayer(owner);
        if (player != null) {
            BabyManager.store(player, baby);
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // The baby never heals.
        if (BabyManager.isBaby(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // A baby's death dooms the world.
        if (!(event.getEntity().level() instanceof ServerLevel)
                || !BabyManager.isBaby(event.getEntity())
                || !(event.getEntity() instanceof Villager baby)) {
            return;
        }
        BabyManager.died(baby);
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Both interact events are cancelled so neither path lets a player use the baby.
        if (BabyManager.isBaby(event.getTarget())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (BabyManager.isBaby(event.getTarget())) event.setCanceled(true);
    }

}
