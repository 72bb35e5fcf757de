// Stand-in for DataFixerUpper's RecordCodecBuilder: a record's fields, each with its getter, joined into a MapCodec.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only three fields can be grouped here, while DataFixerUpper's Instance.group takes from
         * one to sixteen.
         */
        public <A, B, C> Products3<O, A, B, C> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Products3<>(a, b, c);
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public record Products3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return new MapCodec<>() {
                @Override
                public void encode(O value, Map<String, Object> into) {
                    a.field.encode(a.getter.apply(value), into);
                    b.field.encode(b.getter.apply(value), into);
                    c.field.encode(c.getter.apply(value), into);
                }

                @Override
                public O decode(Map<String, Object> from) {
                    return constructor.apply(a.field.decode(from), b.field.decode(from), c.field.decode(from));
                }
            };
        }
    }
}
