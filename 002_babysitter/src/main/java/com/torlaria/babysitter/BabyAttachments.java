package com.torlaria.babysitter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The data a player carries for their baby: whether it was given, whether it died, and its health. */
public final class BabyAttachments {

    private BabyAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, Babysitter.MODID);

    /** Everything about a player's baby, stored on the player.
     *
     * <p>{@code given} is whether the player has ever been given a baby, {@code dead} whether it
     * died, and {@code health} the health it had when last saved. */
    public record BabyState(boolean given, boolean dead, float health) {

        /**
         * Every field is optional with a default, so a missing or partial tag decodes to the
         * values of NONE instead of failing.
         */
        public static final MapCodec<BabyState> CODEC = RecordCodecBuilder.mapCodec(i -> i
                .group(
                        Codec.BOOL.optionalFieldOf("given", false).forGetter(BabyState::given),
                        Codec.BOOL.optionalFieldOf("dead", false).forGetter(BabyState::dead),
                        Codec.FLOAT.optionalFieldOf("health", 0F).forGetter(BabyState::health))
                .apply(i, BabyState::new));

        /**
         * This is the default for a player with no saved data, and ensure() reads it as never
         * given.
         */
        public static final BabyState NONE = new BabyState(false, false, 0F);

        /**
         * given and dead are carried over unchanged; only the health is replaced.
         */
        public BabyState withHealth(float health) {
            return new BabyState(given, dead, health);
        }

        /**
         * given is forced to true as well, so ensure() stops at the dead check and a new baby is
         * never handed out.
         */
        public BabyState died() {
            return new BabyState(true, true, 0F);
        }
    }

    public static final Supplier<AttachmentType<BabyState>> BABY =
            ATTACHMENTS.register(
                    "baby",
                    () ->
                            AttachmentType.builder(() -> BabyState.NONE)
                                    .serialize(BabyState.CODEC.codec())
                                    // The baby is given once — dying should not earn a new one.
                                    .copyOnDeath()
                                    .build());
}
