// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: shape only (the stand-in never serializes); not the real class.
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

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
