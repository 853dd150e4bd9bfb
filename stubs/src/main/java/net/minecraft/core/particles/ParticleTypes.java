// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: vanilla particles registered under their ids, SRG names; not the real class.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123750_ = register("heart");
    public static final SimpleParticleType f_123766_ = register("sweep_attack");

    private static SimpleParticleType register(String name) {
        return Registry.m_122965_(BuiltInRegistries.f_257034_, new ResourceLocation(name), new SimpleParticleType(false));
    }
}
