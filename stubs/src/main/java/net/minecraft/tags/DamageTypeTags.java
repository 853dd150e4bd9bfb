// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags: plain state and behaviour, SRG names; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> f_268415_ = create("is_explosion");
    TagKey<DamageType> f_276146_ = create("bypasses_shield");
    TagKey<DamageType> f_268490_ = create("bypasses_armor");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }
}
