// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleEngine: providers by particle type and the live particles,
// nothing is drawn, SRG names; not the real class.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private ClientLevel f_107287_;
    /** The live particles, in the order they were added. */
    public final List<Particle> f_107289_ = new ArrayList<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> f_107293_ = new HashMap<>();

    public void m_107342_(@Nullable ClientLevel level) {
        f_107287_ = level;
        f_107289_.clear();
    }

    /** The sprite set holds one full-texture sprite, standing in for the textures of the particle's json. */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(0.0F, 1.0F);
        f_107293_.put(type, registration.m_107419_(new SpriteSet() {
            @Override
            public TextureAtlasSprite m_5819_(int age, int lifetime) {
                return sprite;
            }

            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) {
                return sprite;
            }
        }));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xSpeed,
                                                          double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) f_107293_.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, f_107287_, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            m_107344_(particle);
        }
        return particle;
    }

    /**
     * Adds the particle to the live list at once and with no cap, while the real engine queues it,
     * moves it in at the end of its next tick and keeps at most 16384 per render type.
     */
    public void m_107344_(Particle particle) {
        f_107289_.add(particle);
    }

    public void m_107388_() {
        for (Particle particle : List.copyOf(f_107289_)) {
            particle.m_5989_();
        }
        f_107289_.removeIf(particle -> !particle.m_107276_());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
