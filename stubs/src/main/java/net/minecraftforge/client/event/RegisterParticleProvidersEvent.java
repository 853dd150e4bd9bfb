// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterParticleProvidersEvent: registers into the client's ParticleEngine; not the real class.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final ParticleEngine particleEngine;
    private final List<ParticleType<?>> registered = new ArrayList<>();

    public RegisterParticleProvidersEvent(ParticleEngine particleEngine) {
        this.particleEngine = particleEngine;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        particleEngine.m_107378_(type, registration);
        registered.add(type);
    }

    /** Stand-in: the particle types given a provider through this event. */
    public List<ParticleType<?>> getRegistered() {
        return registered;
    }
}
