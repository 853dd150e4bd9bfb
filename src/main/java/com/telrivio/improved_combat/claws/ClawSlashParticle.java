/*
 * Draws a stationary, tinted slash sprite whose texture can be mirrored. Provider receives a
 * ClawSlashParticleOptions and builds the particle, ignoring the speed arguments. The constructor
 * copies colour, lifetime and the flip flag from the options. Each call to m_5989_ reselects the
 * sprite from sprites until the counter reaches the lifetime, and the two texture-coordinate
 * overrides swap their values when flipped is set.
 */
package com.telrivio.improved_combat.claws;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

public class ClawSlashParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /**
     * Set once in the constructor and read by both texture-coordinate overrides.
     */
    private final boolean flipped;

    ClawSlashParticle(ClawSlashParticleOptions options, ClientLevel level,
                      double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.sprites = sprites;
        this.flipped = options.flipped;
        this.f_107219_ = false;
        this.f_107226_ = 0;
        this.f_107215_ = 0;
        this.f_107216_ = 0;
        this.f_107217_ = 0;
        this.m_107257_(options.lifetime);
        // If the random draw lies between 0 and 1, the argument falls between 2.4 and 3.0; for
        // example, a draw of 0.5 gives 3.0 × 0.9 = 2.7.
        this.m_6569_(3.0F * (0.8F + this.f_107223_.m_188501_() * 0.2F));
        int color = options.color;
        // The colour is read as packed 0xRRGGBB, so 0xFF8000 gives 1.0, about 0.502 and 0.0. Any
        // top byte is ignored, because the fourth channel is fixed at 1.0.
        this.f_107227_ = ((color >> 16) & 0xFF) / 255.0F;
        this.f_107228_ = ((color >> 8) & 0xFF) / 255.0F;
        this.f_107229_ = (color & 0xFF) / 255.0F;
        this.f_107230_ = 1.0F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The counter is compared before it is incremented. With a limit of 5, the else branch
        // runs while the counter reads 0 through 4, and m_107274_ is called once it reads 5.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public float m_5970_() {
        // Mirror horizontally when flipped.
        return flipped ? this.f_108321_.m_118410_() : this.f_108321_.m_118409_();
    }

    @Override
    public float m_5952_() {
        // This is the partner of the override above: both swap the same two sprite coordinates, so
        // the mirror only holds if the two are changed together.
        return flipped ? this.f_108321_.m_118409_() : this.f_108321_.m_118410_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<ClawSlashParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(ClawSlashParticleOptions options, ClientLevel level,
                                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The three speed arguments are dropped, and the particle is built with zero motion
            // whatever the spawner passes.
            return new ClawSlashParticle(options, level, x, y, z, this.sprites);
        }
    }
}
