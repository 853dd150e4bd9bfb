// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: plain state and behaviour, SRG names; not the real class.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14031_(float f) {
        return (float) Math.sin(f);
    }

    public static float m_14089_(float f) {
        return (float) Math.cos(f);
    }

    public static float m_14116_(float f) {
        return (float) Math.sqrt(f);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
