package com.torlaria.babysitter;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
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

/**
 * Drives the baby off the player's lifecycle, damage, death and interaction events, routing
 * the player's damage to the baby through {@link BabyManager}.
 */
@EventBusSubscriber(modid = Babysitter.MODID)
public final class BabyEvents {
    private BabyEvents() {
    }

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        // The baby map lives only in memory, so it starts empty. The apocalypse is then restarted
        // if the saved world is doomed.
        BabyManager.clear();
        BabyManager.restoreDoom(event.getServer());
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Store each baby's health before the server shuts down, so a reload keeps exactly the
        // health the baby had at quit.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            BabyManager.logout(player);
        }
        // Runs after every player's logout, so no baby id carries over into the next server start.
        BabyManager.clear();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) BabyManager.ensure(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) BabyManager.logout(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) BabyManager.ensure(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Give the player a baby in the dimension they arrived in.
        if (event.getEntity() instanceof ServerPlayer player) BabyManager.ensure(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Every 5 ticks (a quarter second), give, remount or respawn the baby, so a baby that fell
        // off or was lost comes back.
        if (player.tickCount % 5 == 0) BabyManager.ensure(player);

        // Periodically resend the passenger packet so the client keeps the baby mounted.
        if (player.tickCount % 40 == 0 && BabyManager.find(player) != null) BabyManager.sync(player);
    }

    /**
     * A baby loaded from disk is a leftover; drop it, {@link BabyManager#ensure} spawns a
     * fresh one.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Logout and shutdown discard the baby, so a saved copy is always an extra. Cancelling it
        // keeps each player to one baby.
        if (event.loadedFromDisk() && BabyManager.isBaby(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Route a player's damage to their baby: the player's absorption soaks what it can and the
     * rest lands on the baby instead of the player.
     */
    @SubscribeEvent
    public static void onPlayerDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Becomes 0 whenever a living baby takes or absorbs the hit, so the player takes
            // nothing, even from a fatal hit.
            event.setNewDamage(BabyManager.redirect(player, event.getSource(), event.getNewDamage()));
        }
    }

    /**
     * Outside of redirected hits, the baby ignores damage with no attacking entity and damage
     * from the player carrying it.
     */
    @SubscribeEvent
    public static void onBabyIncoming(LivingIncomingDamageEvent event) {
        // Redirected hits must land, so the filter below is skipped while BabyManager.hurt runs.
        if (!BabyManager.isBaby(event.getEntity()) || BabyManager.redirecting()) return;

        Entity attacker = event.getSource().getEntity();
        if (attacker == null || attacker == event.getEntity().getVehicle()) event.setCanceled(true);
    }

    /** Stores a damaged baby's remaining health on its online owner. */
    @SubscribeEvent
    public static void onBabyDamaged(LivingDamageEvent.Post event) {
        // A baby killed by this hit is left to onDeath, which marks the state dead.
        if (BabyManager.isBaby(event.getEntity()) && event.getEntity().isAlive()
                && event.getEntity() instanceof Villager baby) {
            UUID owner = BabyManager.owner(baby);
            // An offline owner has nothing to update; their baby's health was stored at logout.
            ServerPlayer player = owner == null ? null : baby.level().getServer().getPlayerList().getPlayer(owner);
            if (player != null) BabyManager.store(player, baby);
        }
    }

    /** The baby never heals. */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (BabyManager.isBaby(event.getEntity())) event.setCanceled(true);
    }

    /** A baby's death, by anything, dooms the world. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Death events also fire on the client; only the server records the death and dooms the
        // world.
        if (event.getEntity().level() instanceof ServerLevel
                && BabyManager.isBaby(event.getEntity()) && event.getEntity() instanceof Villager baby) {
            BabyManager.died(baby);
        }
    }

    /** Players can't interact with the baby. */
    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Both interact events are cancelled, so neither the general click nor the
        // position-specific one reaches the villager.
        if (BabyManager.isBaby(event.getTarget())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (BabyManager.isBaby(event.getTarget())) event.setCanceled(true);
    }
}
