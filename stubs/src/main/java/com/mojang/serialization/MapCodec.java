// Stand-in for DataFixerUpper's MapCodec: encodes into the fields of a map and back.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> into);

    public abstract A decode(Map<String, Object> from);

    /** This codec as a codec of whole maps. */
    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new HashMap<>();
            encode(value, map);
            return map;
        }, encoded -> decode((Map<String, Object>) encoded));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
