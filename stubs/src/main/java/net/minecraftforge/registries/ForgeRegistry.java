// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry: a view over the vanilla built-in Registry the game reads; not the real class.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's ForgeRegistry keeps its own entry maps, while this one only delegates to the vanilla
 * registry it is given.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;

    ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation name, V value) {
        Registry.m_122965_(registry, name, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override
    public V getValue(ResourceLocation name) {
        return registry.m_7745_(name);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return registry.m_6566_();
    }
}
