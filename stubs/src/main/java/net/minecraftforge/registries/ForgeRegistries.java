// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistries: views over BuiltInRegistries; not the real class.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * There are six registries only, while Forge's ForgeRegistries has many more, such as blocks, and
 * no ALL list or byKey lookup.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_, BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(Registries.f_256840_, BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>(Registries.f_256762_, BuiltInRegistries.f_256876_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.f_256939_, BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(Registries.f_256890_, BuiltInRegistries.f_257034_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.f_256728_, BuiltInRegistries.f_256951_);

    /** Stand-in: the registries in the order the loader fires their RegisterEvent (items first, as Forge does). */
    public static final List<IForgeRegistry<?>> ALL = List.of(ITEMS, SOUND_EVENTS, ENCHANTMENTS, ENTITY_TYPES, PARTICLE_TYPES, ATTRIBUTES);

    @SuppressWarnings("unchecked")
    static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (IForgeRegistry<?> r : ALL) {
            if (r.getRegistryKey().equals(key)) return (IForgeRegistry<T>) r;
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
