/*
 * Declares the per-player baby record and registers it as a data attachment type under the mod's
 * id. BabyManager reads and replaces the record with getData and setData. The register only
 * resolves BABY once Babysitter attaches ATTACHMENTS to the mod bus.
 */
package com.torlaria.babysitter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The baby state stored on each player as a data attachment, kept across the player's deaths.
 */
public final class BabyAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, Babysitter.MODID);

    /**
     * BabyManager.ensure sets given with the configured health the first time, died sets dead, and
     * health is the baby's last stored health.
     */
    public record BabyState(boolean given, boolean dead, float health) {
        public static final BabyState NONE = new BabyState(false, false, 0f);
        /**
         * Each field is optional, so a saved tag lacking any key decodes with that key's default,
         * and an empty tag decodes equal to NONE.
         */
        public static final MapCodec<BabyState> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.BOOL.optionalFieldOf("given", false).forGetter(BabyState::given),
                Codec.BOOL.optionalFieldOf("dead", false).forGetter(BabyState::dead),
                Codec.FLOAT.optionalFieldOf("health", 0f).forGetter(BabyState::health)
        ).apply(instance, BabyState::new));

        /**
         * The record is immutable, so the copy takes effect only after the caller writes it back
         * with setData.
         */
        public BabyState withHealth(float health) {
            return new BabyState(given, dead, health);
        }

        /**
         * Also forces given to true, so the result reads as a baby that was given and died, with
         * health 0.
         */
        public BabyState died() {
            return new BabyState(true, true, 0f);
        }
    }

    /**
     * Players with no stored data get NONE, which BabyManager.ensure treats as no baby given yet.
     */
    public static final Supplier<AttachmentType<BabyState>> BABY = ATTACHMENTS.register(
            "baby", () -> AttachmentType.builder(() -> BabyState.NONE).serialize(BabyState.CODEC).copyOnDeath().build()
    );

    private BabyAttachments() {
    }
}
