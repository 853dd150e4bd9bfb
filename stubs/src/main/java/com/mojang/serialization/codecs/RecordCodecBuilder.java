// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: a record codec over its fields' getters and constructor,
// encoding to a Map of field name to value; not the real class.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;

/**
 * Only three-field records can be built here; create just hands the builder a fresh Instance.
 */
public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public Codec<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> constructor) {
            return new RecordCodec<>(List.of(t1, t2, t3), constructor);
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    private record RecordCodec<O>(List<RecordCodecBuilder<O, ?>> fields, Function3<?, ?, ?, O> constructor) implements Codec<O> {
        @Override
        public Object encode(O value) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (RecordCodecBuilder<O, ?> field : fields) map.put(field.name, field.encodeField(value));
            return map;
        }

        @Override
        @SuppressWarnings("unchecked")
        public O decode(Object data) {
            Map<String, Object> map = (Map<String, Object>) data;
            // A missing key passes null to the field codec here, where DataFixerUpper's record
            // codec reports a missing-field error.
            Object[] v = fields.stream().map(field -> field.codec.decode(map.get(field.name))).toArray();
            return ((Function3<Object, Object, Object, O>) constructor).apply(v[0], v[1], v[2]);
        }
    }

    private Object encodeField(O value) {
        return codec.encode(getter.apply(value));
    }
}
