// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.KeyboardInput: movement input read from the key mappings,
// SRG names; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput extends Input {
    private final Options f_108578_;

    public KeyboardInput(Options options) {
        this.f_108578_ = options;
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }

    @Override
    public void m_214106_(boolean movingSlowly, float slowFactor) {
        f_108567_ = impulse(f_108578_.f_92085_.m_90857_(), f_108578_.f_92087_.m_90857_());
        f_108566_ = impulse(f_108578_.f_92086_.m_90857_(), f_108578_.f_92088_.m_90857_());
        f_108573_ = f_108578_.f_92090_.m_90857_();
        if (movingSlowly) {
            f_108566_ *= slowFactor;
            f_108567_ *= slowFactor;
        }
    }
}
