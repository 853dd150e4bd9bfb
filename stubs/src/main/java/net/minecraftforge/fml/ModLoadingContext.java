// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext: the mod being loaded and the configs it registered; not the real class.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public String getActiveNamespace() {
        return activeModId;
    }

    /** Stand-in: the loader names the mod it is constructing. */
    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    /** Stand-in: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
