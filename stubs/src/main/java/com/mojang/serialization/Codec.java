// Stand-in for DataFixerUpper's Codec: encodes to plain Java values (maps, booleans, numbers, strings) and back.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(value -> value, Boolean.class::cast);
    Codec<Float> FLOAT = of(value -> value, encoded -> ((Number) encoded).floatValue());

    Object encode(A value);

    A decode(Object encoded);

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object encoded) {
                return decoder.apply(encoded);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), encoded -> to.apply(decode(encoded)));
    }

    /** A field of a map, holding {@code defaultValue} when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                // This always writes the field, while DataFixerUpper's optionalFieldOf leaves it
                // out when the value equals the default.
                into.put(name, Codec.this.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                return from.containsKey(name) ? Codec.this.decode(from.get(name)) : defaultValue;
            }
        };
    }
}
