// Stand-in for Forge 47's net.minecraftforge.registries.RegistryObject: looks its entry up in the registry the game reads; not the real class.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;

    private RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = registry.getValue(name);
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return (T) value;
    }
}
