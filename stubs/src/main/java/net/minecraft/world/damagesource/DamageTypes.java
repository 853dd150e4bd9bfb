// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only seven damage type keys exist here; the real interface declares every vanilla damage type.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268441_ = key("starve");
    ResourceKey<DamageType> f_268515_ = key("magic");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    ResourceKey<DamageType> f_268566_ = key("mob_attack");
    ResourceKey<DamageType> f_268464_ = key("player_attack");
    ResourceKey<DamageType> f_268425_ = key("thrown");
    ResourceKey<DamageType> f_268714_ = key("trident");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }
}
