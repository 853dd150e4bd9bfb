package com.telrivio.improved_combat.lifestealer.lifesteal;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Exhaustion marker shown in front of a Life Stealer wielder whose efficiency has hit the floor.
 * It stays where it spawned and fades out over its short life.
 */
public class BarrierMarkerParticle extends TextureSheetParticle {

    /** One second on screen. */
    private static final int LIFETIME = 20;

    BarrierMarkerParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        // No motion of its own: physics, gravity and the velocity the super call set are zeroed.
        f_107219_ = false;
        f_107226_ = 0.0f;
        f_107215_ = 0;
        f_107216_ = 0;
        f_107217_ = 0;
        f_107663_ = 0.25f;
        f_107227_ = 1.0f; f_107228_ = 1.0f; f_107229_ = 1.0f; f_107230_ = 1.0f;
        m_107257_(LIFETIME);
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // The base tick ages the particle and removes it at the end of its life; with no motion
        // and no gravity it does not move.
        super.m_5989_();
        // Linear fade: at half its life the marker is half transparent.
        f_107230_ = 1.0f - (float) f_107224_ / f_107225_;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd) {
            // The speed arguments are ignored.
            return new BarrierMarkerParticle(level, x, y, z, sprites);
        }
    }
}
