package com.torlaria.babysitter;

import com.torlaria.api.FrontApi;
import com.torlaria.babysitter.BabyAttachments.BabyState;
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
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.Villager;

import org.jspecify.annotations.Nullable;

/**
 * Gives each player a baby villager that rides on their head and takes the player's damage.
 */
public final class BabyManager {
    /** The entity tag marking a Villager as the baby. */
    public static final String TAG = "babysitter_baby";
    private static final String OWNER = "babysitter_owner";
    /**
     * A negative age keeps a villager a baby. ensure resets it once it has aged past half of this,
     * i.e. above -12000.
     */
    private static final int BABY_AGE = -24_000;

    /**
     * Player UUID to baby entity UUID, in memory only; emptied by clear and refilled when spawn
     * runs.
     */
    private static final Map<UUID, UUID> BABIES = new HashMap<>();
    /**
     * Set only inside hurt and reset in its finally block.
     */
    private static boolean redirecting;

    private BabyManager() {
    }

    /** Forgets the baby map; it is rebuilt as players are seen again. */
    public static void clear() {
        BABIES.clear();
        redirecting = false;
    }

    public static boolean isBaby(Entity entity) {
        return entity instanceof Villager && entity.entityTags().contains(TAG);
    }

    /** True while the mod is deliberately damaging the baby, so that damage is not redirected again. */
    public static boolean redirecting() {
        return redirecting;
    }

    public static BabyState state(ServerPlayer player) {
        return player.getData(BabyAttachments.BABY);
    }

    public static boolean doomed(MinecraftServer server) {
        return DoomData.get(server).doomed();
    }

    public static @Nullable UUID owner(Entity baby) {
        // A missing, empty or malformed tag gives null instead of an exception.
        String raw = baby.getPersistentData().getStringOr(OWNER, "");
        if (raw.isEmpty()) return null;
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The player's living baby: a baby riding the player, or else the baby tracked for them in
     * any level.
     */
    public static @Nullable Villager find(ServerPlayer player) {
        // A riding baby is found even when the map has no entry for the player.
        for (Entity passenger : player.getPassengers()) {
            if (isBaby(passenger) && passenger.isAlive()) return (Villager) passenger;
        }

        UUID id = BABIES.get(player.getUUID());
        if (id == null) return null;

        // Look the tracked baby up in every level.
        for (ServerLevel level : player.level().getServer().getAllLevels()) {
            if (level.getEntity(id) instanceof Villager baby && baby.isAlive()) return baby;
        }
        return null;
    }

    /** Gives a living, non-spectator player their baby and keeps it mounted on them. */
    public static void ensure(ServerPlayer player) {
        // Dead players get nothing here; the respawn event calls ensure again.
        if (player.isSpectator() || !player.isAlive()) return;
        BabyState state = state(player);
        // A baby that died is never replaced.
        if (state.dead()) return;

        if (!state.given()) {
            // A doomed world skips here without setting given, so this check runs again on each
            // call.
            if (doomed(player.level().getServer()) && !BabyConfig.BABY_IN_DOOMED_WORLD.get()) return;
            // A first baby starts at the configured full health.
            state = new BabyState(true, false, BabyConfig.BABY_HEALTH.get());
            player.setData(BabyAttachments.BABY, state);
        }

        Villager baby = find(player);

        // A baby left in another dimension is discarded and respawned next to the player.
        if (baby != null && baby.level() != player.level()) {
            // release also drops the map entry, so the spawn below tracks the new baby.
            release(baby);
            baby = null;
        }

        if (baby == null) {
            baby = spawn(player, state.health());
            // The tick handler calls ensure again every 5 ticks, so a failed spawn is retried.
            if (baby == null) return;
        }

        // Remounting and resending only when needed keeps the passenger packet from going out on
        // every call.
        if (baby.getVehicle() != player) {
            mount(baby, player);
            sync(player);
        }

        // Keep the baby from growing up.
        if (baby.getAge() > BABY_AGE / 2) baby.setAge(BABY_AGE);
    }

    private static @Nullable Villager spawn(ServerPlayer player, float health) {
        ServerLevel level = player.level();
        Villager baby = EntityType.VILLAGER.create(level, EntitySpawnReason.EVENT);
        if (baby == null) return null;

        baby.setAge(BABY_AGE);
        baby.setNoAi(true);
        baby.addTag(TAG);
        baby.getPersistentData().putString(OWNER, player.getUUID().toString());
        // Max health is set before health, since setHealth is clamped to the current max.
        baby.getAttribute(Attributes.MAX_HEALTH).setBaseValue(BabyConfig.BABY_HEALTH.get());
        // A stored health of 0 would spawn a baby with no health; 0.5 is the floor.
        baby.setHealth(Math.max(0.5f, health));
        // Place it on top of the player's head, facing the player's way.
        baby.snapTo(player.getX(), player.getY() + player.getBbHeight(), player.getZ(), player.getYRot(), 0f);

        level.addFreshEntity(baby);
        // Overwrites any older entry for this player.
        BABIES.put(player.getUUID(), baby.getUUID());
        return baby;
    }

    private static void mount(Villager baby, ServerPlayer player) {
        // Leaves any earlier vehicle first so that vehicle no longer lists the baby.
        if (baby.isPassenger()) baby.stopRiding();
        // Link the baby to the player as a passenger directly, without the usual mount checks.
        baby.vehicle = player;
        // passengers is immutable, so it is rebuilt with the baby appended. The client learns of
        // the change only through sync.
        player.passengers = ImmutableList.<Entity>builder().addAll(player.passengers).add(baby).build();
        baby.snapTo(player.getX(), player.getY() + player.getBbHeight(), player.getZ(), player.getYRot(), 0f);
    }

    public static void sync(ServerPlayer player) {
        // Mock or not-yet-connected players may have no connection.
        if (player.connection != null) player.connection.send(new ClientboundSetPassengersPacket(player));
    }

    public static void release(Villager baby) {
        UUID owner = owner(baby);
        // Removes the entry only if it still points to this baby, so releasing a stale baby keeps
        // the tracking of a newer one.
        if (owner != null && baby.getUUID().equals(BABIES.get(owner))) BABIES.remove(owner);
        baby.stopRiding();
        baby.discard();
    }

    /** Syncs the baby's health into the player's saved data. */
    public static void store(ServerPlayer player, Villager baby) {
        BabyState state = state(player);
        // Once dead, the stored health is left untouched.
        if (!state.dead()) player.setData(BabyAttachments.BABY, state.withHealth(baby.getHealth()));
    }

    public static void logout(ServerPlayer player) {
        Villager baby = find(player);
        if (baby != null) {
            // Keep the baby's health for when it is spawned again.
            store(player, baby);
            release(baby);
        }
    }

    /**
     * Sends a player's damage to their baby: the player's absorption soaks what it can and the
     * rest lands on the baby.
     *
     * @return How much damage is left for the player
     */
    public static float redirect(ServerPlayer player, DamageSource source, float amount) {
        // Zero or negative damage passes through unchanged.
        if (amount <= 0) return amount;
        // The kill command only hits the baby when configured to.
        if (source.is(DamageTypes.GENERIC_KILL) && !BabyConfig.KILL_COMMAND_HITS_BABY.get()) return amount;

        Villager baby = find(player);
        // Without a living baby, or once its death is recorded, the player takes the full hit.
        if (baby == null || state(player).dead()) return amount;

        float absorption = player.getAbsorptionAmount();
        // For example, absorption 4 and amount 6 give soaked 4, absorption 0, and 2 through to the
        // baby.
        float soaked = Math.min(absorption, amount);
        if (soaked > 0) player.setAbsorptionAmount(absorption - soaked);

        float through = amount - soaked;
        if (through > 0) {
            hurt(baby, source, through);
            // A baby killed here has its death recorded by onDeath, so only a survivor's health is
            // stored.
            if (baby.isAlive()) store(player, baby);
        }
        // Even when this hit kills the baby, the player takes none of it.
        return 0;
    }

    /** Damages the baby, marked as redirected so the baby doesn't ignore it. */
    public static void hurt(Villager baby, DamageSource source, float amount) {
        // Without this flag, onBabyIncoming cancels damage with no attacker or from the carrying
        // player.
        redirecting = true;
        try {
            // Clear the hurt cooldown so every redirected hit lands.
            baby.invulnerableTime = 0;
            baby.hurtServer((ServerLevel) baby.level(), source, amount);
        } finally {
            redirecting = false;
        }
    }

    /**
     * Records the baby's death on its owner and dooms the world, naming the owner as culprit.
     */
    public static void died(Villager baby) {
        MinecraftServer server = baby.level().getServer();
        UUID id = owner(baby);
        ServerPlayer owner = id == null ? null : server.getPlayerList().getPlayer(id);
        // An offline or unknown owner is announced as "Someone".
        String name = owner != null ? owner.getGameProfile().name() : "Someone";

        // Only an online owner's state can be marked dead here.
        if (owner != null) owner.setData(BabyAttachments.BABY, state(owner).died());
        if (id != null) BABIES.remove(id);
        doom(server, name);
    }

    public static void doom(MinecraftServer server, String culprit) {
        DoomData data = DoomData.get(server);
        // Read before doom() sets the flag, so it tells whether this is the first doom.
        boolean first = !data.doomed();
        data.doom(culprit);

        // Started on every doom, even a repeat; only the announcement is limited to the first.
        FrontApi.permanentApocalypse(server.overworld());

        // Only the first doom is announced.
        if (!first) return;

        Component title = Component.translatable("torlaria_babysitter.doom.title").withStyle(ChatFormatting.DARK_RED);
        Component subtitle = Component.translatable("torlaria_babysitter.doom.subtitle", culprit).withStyle(ChatFormatting.RED);

        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            // Title timings are in ticks: fade in 10, stay 100, fade out 30.
            online.connection.send(new ClientboundSetTitlesAnimationPacket(10, 100, 30));
            online.connection.send(new ClientboundSetTitleTextPacket(title));
            online.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
            online.level().playSound(null, online.blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.MASTER, 1f, 0.6f);
        }

        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("torlaria_babysitter.doom.chat", culprit).withStyle(ChatFormatting.DARK_RED),
                false
        );
    }

    /** Restarts the apocalypse after a server start if this world is doomed. */
    public static void restoreDoom(MinecraftServer server) {
        if (!doomed(server)) return;
        // Started only when not already running, so a restart doesn't add a second one.
        if (!FrontApi.apocalypseActive(server.overworld())) FrontApi.permanentApocalypse(server.overworld());
    }
}
