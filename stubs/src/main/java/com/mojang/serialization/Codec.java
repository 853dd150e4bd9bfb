// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: encodes to plain Java values (a record to a Map) and back, no DynamicOps; not the real class.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };
    Codec<Boolean> BOOL = new Codec<>() {
    };

    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
        };
    }

    /** Stand-in: the encoded form; a plain value is its own form. */
    default Object encode(A value) {
        return value;
    }

    /** Stand-in: the value back from its encoded form. */
    @SuppressWarnings("unchecked")
    default A decode(Object data) {
        return (A) data;
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
