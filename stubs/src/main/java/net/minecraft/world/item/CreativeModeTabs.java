// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTabs: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("combat"));
}
