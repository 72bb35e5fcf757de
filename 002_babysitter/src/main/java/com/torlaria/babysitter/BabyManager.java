package com.torlaria.babysitter;

import com.torlaria.api.FrontApi;
import com.torlaria.util.NbtCompat;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;

import org.jetbrains.annotations.Nullable;

/** Gives players a baby, keeps it on their head, and makes it take their damage.
 *
 * <p>The baby is a baby villager without AI riding the player. While a player has a living
 * baby, the damage they take after absorption is dealt to the baby instead. When the baby
 * dies, the world is doomed through {@link FrontApi}.
 */
public final class BabyManager {

    /** Entity tag that marks a baby. */
    public static final String TAG = "babysitter_baby";

    /**
     * Persistent-data key holding the owner's UUID as a string, read back by owner().
     */
    private static final String OWNER = "babysitter_owner";

    /** Age a baby is set to, and reset to before it can grow up. */
    private static final int BABY_AGE = -24000;

    /** Player UUID to the UUID of the baby spawned for them. */
    private static final Map<UUID, UUID> BABIES = new HashMap<>();

    /** Set while redirect() hurts the baby, so the baby's own damage guard lets the hit through. */
    private static boolean redirecting;

    private BabyManager() {}

    public static void clear() {
        BABIES.clear();
        redirecting = false;
    }

    public static boolean isBaby(Entity entity) {
        return entity instanceof Villager && entity.getTags().contains(TAG);
    }

    public static boolean redirecting() {
        return redirecting;
    }

    public static BabyAttachments.BabyState state(ServerPlayer player) {
        return player.getData(BabyAttachments.BABY);
    }

    public static boolean doomed(MinecraftServer server) {
        return DoomData.get(server).doomed();
    }

    /** Who this baby belongs to, read off the baby itself. */
    public static @Nullable UUID owner(Entity baby) {
        // A missing or empty owner reads as no owner.
        String raw = NbtCompat.getString(baby.getPersistentData(), OWNER, "");
        if (raw.isEmpty()) return null;
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException invalid) {
            // A malformed owner id. Still a baby, just not anyone's.
            return null;
        }
    }

    public static @Nullable Villager find(ServerPlayer player) {
        // A mounted baby is found without the map, so it still works after the map is cleared.
        for (Entity passenger : player.getPassengers()) {
            if (isBaby(passenger) && passenger.isAlive()) return (Villager) passenger;
        }

        // Not mounted: look the spawned baby up by id in every level.
        UUID id = BABIES.get(player.getUUID());
        if (id == null) return null;
        for (ServerLevel level : player.level().getServer().getAllLevels()) {
            if (level.getEntity(id) instanceof Villager baby && baby.isAlive()) return baby;
        }
        return null;
    }

    public static void ensure(ServerPlayer player) {
        // Spectators and dead players get nothing here; respawn calls ensure() again.
        if (player.isSpectator() || !player.isAlive()) return;

        BabyAttachments.BabyState state = state(player);
        // A dead baby is never replaced.
        if (state.dead()) return;

        if (!state.given()) {
            // No first baby in a doomed world unless the config allows it.
            if (doomed(player.level().getServer())
                    && !BabyConfig.BABY_IN_DOOMED_WORLD.get()) {
                return;
            }
            // given is saved before spawning, so a failed spawn still counts as the one baby
            // given.
            state = new BabyAttachments.BabyState(true, false, BabyConfig.BABY_HEALTH.get());
            player.setData(BabyAttachments.BABY, state);
        }

        Villager baby = find(player);
        // A baby in another level cannot be mounted from this one.
        if (baby != null && baby.level() != player.level()) {
            release(baby);
            baby = null;
        }
        if (baby == null) {
            // Spawned with the stored health, so a baby that comes back after logout or a
            // dimension change keeps its damage.
            baby = spawn(player, state.health());
            if (baby == null) return;
        }

        if (baby.getVehicle() != player) {
            mount(baby, player);
            // Tell the client about the new passenger right away.
            sync(player);
        }
        // Keep the baby from growing up.
        if (baby.getAge() > BABY_AGE / 2) baby.setAge(BABY_AGE);
    }

    private static @Nullable Villager spawn(ServerPlayer player, float health) {
        ServerLevel level = player.serverLevel();

        Villager baby = EntityType.VILLAGER.create(level);
        if (baby == null) return null;

        baby.setAge(BABY_AGE);
        // No AI: this one never works, sleeps, trades, or wanders off a head.
        baby.setNoAi(true);
        baby.addTag(TAG);
        baby.getPersistentData().putString(OWNER, player.getUUID().toString());
        // Max health follows the current config. The stored health is floored at 0.5 so a stored 0
        // never spawns a zero-health villager.
        baby.getAttribute(Attributes.MAX_HEALTH).setBaseValue(BabyConfig.BABY_HEALTH.get());
        baby.setHealth(Math.max(0.5F, health));
        // Placed at the top of the player's bounding box, where a passenger sits.
        baby.moveTo(player.getX(), player.getY() + player.getBbHeight(), player.getZ(), player.getYRot(), 0);

        level.addFreshEntity(baby);
        // The map records the new id only after the entity was added.
        BABIES.put(player.getUUID(), baby.getUUID());
        return baby;
    }

    private static void mount(Villager baby, ServerPlayer player) {
        // Leave any previous vehicle first so the baby is never listed as a passenger of two
        // entities.
        if (baby.isPassenger()) baby.stopRiding();
        // Set the riding link directly rather than through startRiding() and its checks.
        baby.vehicle = player;
        // The passenger list is immutable, so it is rebuilt with the baby appended.
        player.passengers = ImmutableList.<Entity>builder()
                .addAll(player.passengers)
                .add(baby)
                .build();
        baby.moveTo(player.getX(), player.getY() + player.getBbHeight(), player.getZ(), player.getYRot(), 0);
    }

    /** Sends the player's passenger list to their client. */
    public static void sync(ServerPlayer player) {
        // A player without a connection gets no packet.
        if (player.connection != null) {
            player.connection.send(new ClientboundSetPassengersPacket(player));
        }
    }

    public static void release(Villager baby) {
        UUID owner = owner(baby);
        // The entry is dropped only if it still points at this baby, so releasing a stale copy
        // never unlinks a newer one.
        if (owner != null && baby.getUUID().equals(BABIES.get(owner))) BABIES.remove(owner);
        baby.stopRiding();
        baby.discard();
    }

    public static void store(ServerPlayer player, Villager baby) {
        BabyAttachments.BabyState state = state(player);
        // A dead state is left alone, so it never regains health.
        if (!state.dead()) player.setData(BabyAttachments.BABY, state.withHealth(baby.getHealth()));
    }

    /** Saves the baby's health on the player and removes the baby from the world. */
    public static void logout(ServerPlayer player) {
        Villager baby = find(player);
        if (baby != null) {
            store(player, baby);
            release(baby);
        }
    }

    /** Moves a hit from the player onto the baby; returns the damage the player still takes. */
    public static float redirect(ServerPlayer player, DamageSource source, float amount) {
        // Zero or negative damage passes through untouched.
        if (amount <= 0) return amount;

        // /kill hits the player unless the config sends it to the baby.
        if (source.is(DamageTypes.GENERIC_KILL) && !BabyConfig.KILL_COMMAND_HITS_BABY.get()) {
            return amount;
        }

        Villager baby = find(player);
        // With no living baby, or one already recorded dead, the player takes the full amount.
        if (baby == null || state(player).dead()) return amount;

        // Absorption is spent first.
        float absorption = player.getAbsorptionAmount();
        // For example, 4 absorption and 6 damage soak 4, leaving 2 for the baby.
        float soaked = Math.min(absorption, amount);
        if (soaked > 0) {
            player.setAbsorptionAmount(absorption - soaked);
        }
        amount -= soaked;

        // The player gets 0 even when absorption covered the whole hit.
        if (amount > 0) {
            hurt(baby, source, amount);
            // Save the new health; a dead baby is handled by died().
            if (baby.isAlive()) store(player, baby);
        }
        // The player takes nothing while the baby stands in.
        return 0;
    }

    /** Hurts the baby regardless of its invulnerability window, marked as a redirected hit. */
    public static void hurt(Villager baby, DamageSource source, float amount) {
        // try/finally clears the flag even if hurt throws, so later direct hits are guarded again.
        redirecting = true;
        try {
            // Cleared so redirected hits that arrive in quick succession all land on the baby.
            baby.invulnerableTime = 0;
            baby.hurt(source, amount);
        } finally {
            redirecting = false;
        }
    }

    /** Their baby is gone, and that is the end of this world. */
    public static void died(Villager baby) {
        MinecraftServer server = baby.level().getServer();
        UUID ownerId = owner(baby);
        ServerPlayer owner = ownerId == null ? null : server.getPlayerList().getPlayer(ownerId);
        // "Someone" stands in when the owner is offline or unknown.
        String name = owner != null ? owner.getGameProfile().getName() : "Someone";

        // Mark the baby dead so it is never given again.
        if (owner != null) owner.setData(BabyAttachments.BABY, state(owner).died());

        // The map entry is dropped even when the owner is offline.
        if (ownerId != null) BABIES.remove(ownerId);

        doom(server, name);
    }

    /** Dooms the world; the titles, sound and chat message only come the first time. */
    public static void doom(MinecraftServer server, String culprit) {
        DoomData data = DoomData.get(server);
        // This is read before doom() sets it, to tell the first doom from a repeat.
        boolean first = !data.doomed();
        data.doom(culprit);
        // The apocalypse is started on every call; only the announcements below are limited to the
        // first.
        FrontApi.permanentApocalypse(server.overworld());

        if (!first) return;

        Component title =
                Component.translatable("torlaria_babysitter.doom.title")
                        .withStyle(ChatFormatting.DARK_RED);
        Component subtitle =
                Component.translatable("torlaria_babysitter.doom.subtitle", culprit)
                        .withStyle(ChatFormatting.RED);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Fade in, stay and fade out in ticks: 0.5 s, 5 s and 1.5 s.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 100, 30));
            player.connection.send(new ClientboundSetTitleTextPacket(title));
            player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
            player.level()
                    .playSound(
                            null,
                            player.blockPosition(),
                            SoundEvents.WITHER_SPAWN,
                            SoundSource.MASTER,
                            1F,
                            0.6F);
        }

        // false sends the message to chat rather than the action bar.
        server.getPlayerList()
                .broadcastSystemMessage(
                        Component.translatable("torlaria_babysitter.doom.chat", culprit)
                                .withStyle(ChatFormatting.DARK_RED),
                        false);
    }

    public static void restoreDoom(MinecraftServer server) {
        // A saved doom is re-applied at startup, but only if the apocalypse is not already
        // running.
        if (doomed(server) && !FrontApi.apocalypseActive(server.overworld())) {
            FrontApi.permanentApocalypse(server.overworld());
        }
    }
}
