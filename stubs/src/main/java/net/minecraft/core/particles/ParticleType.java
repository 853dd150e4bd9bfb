// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleType: plain state and behaviour, SRG names; not the real class.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.deserializer = deserializer;
    }

    public ParticleOptions.Deserializer<T> m_5740_() {
        return deserializer;
    }

    public abstract Codec<T> m_7652_();
}
