// Stand-in for NeoForge's data attachment type: a default, an optional codec, and whether it is copied on death.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public Object createDefault() {
        return defaultValue.get();
    }

    public boolean serializable() {
        return codec != null;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    /**
     * NeoForge's AttachmentType has no encode or decode. It writes through an attachment
     * serializer, which is given a registry lookup this path lacks.
     */
    @SuppressWarnings("unchecked")
    public Object encode(Object value) {
        return codec.encode((T) value);
    }

    public T decode(Object encoded) {
        return codec.decode(encoded);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> serialize(MapCodec<T> codec) {
            return serialize(codec.codec());
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
