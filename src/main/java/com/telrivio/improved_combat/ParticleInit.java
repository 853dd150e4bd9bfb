/*
 * Registers four particle types under the mod's namespace through a DeferredRegister. The two claw
 * slash types are anonymous ParticleType subclasses that carry ClawSlashParticleOptions. They take
 * DESERIALIZER in the constructor and return from m_7652_ the codec that CODEC builds for them.
 * The heart and barrier types are SimpleParticleType with no extra data, and all four pass false
 * to their constructors.
 */
package com.telrivio.improved_combat;

import com.mojang.serialization.Codec;
import com.telrivio.improved_combat.claws.ClawSlashParticleOptions;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ParticleInit {

    /**
     * Entries exist only after PARTICLE_TYPES is attached to the mod event bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.f_256890_, "improved_combat");

    /** Right-hand claw slash particle. */
    public static final RegistryObject<ParticleType<ClawSlashParticleOptions>> CLAW_SLASH_RIGHT =
            PARTICLE_TYPES.register("claw_slash_right", () -> new ParticleType<ClawSlashParticleOptions>(
                    false, ClawSlashParticleOptions.DESERIALIZER) {
                @Override
                public Codec<ClawSlashParticleOptions> m_7652_() {
                    // The type passes itself to CODEC, so the right and left slash types each get
                    // a codec tied to their own type.
                    return ClawSlashParticleOptions.CODEC.apply(this);
                }
            });

    /** Left-hand claw slash particle. */
    public static final RegistryObject<ParticleType<ClawSlashParticleOptions>> CLAW_SLASH_LEFT =
            PARTICLE_TYPES.register("claw_slash_left", () -> new ParticleType<ClawSlashParticleOptions>(
                    false, ClawSlashParticleOptions.DESERIALIZER) {
                @Override
                public Codec<ClawSlashParticleOptions> m_7652_() {
                    // Built the same way as the right-hand type; only the registry name differs.
                    return ClawSlashParticleOptions.CODEC.apply(this);
                }
            });

    /** Heart particle for stolen HP. */
    public static final RegistryObject<SimpleParticleType> STOLEN_HEART =
            PARTICLE_TYPES.register("stolen_heart", () -> new SimpleParticleType(false));

    /** Barrier marker particle. */
    public static final RegistryObject<SimpleParticleType> BARRIER_MARKER =
            PARTICLE_TYPES.register("barrier_marker", () -> new SimpleParticleType(false));
}
