// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the game's registries, SRG names; not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    /**
     * These registries are plain here, so an unknown id gives null, while vanilla's item registry
     * defaults to air and its entity-type registry to pig.
     */
    public static final Registry<Item> f_257033_ = create(Registries.f_256913_);
    public static final Registry<Enchantment> f_256876_ = create(Registries.f_256762_);
    public static final Registry<SoundEvent> f_256894_ = create(Registries.f_256840_);
    public static final Registry<ParticleType<?>> f_257034_ = create(Registries.f_256890_);
    public static final Registry<MobEffect> f_256974_ = create(Registries.f_256929_);
    public static final Registry<Attribute> f_256951_ = create(Registries.f_256728_);
    public static final Registry<EntityType<?>> f_256780_ = create(Registries.f_256939_);

    static {
        // Like vanilla's bootstrap: the classes holding the vanilla entries register them on load.
        for (String c : new String[] {"world.item.Items", "world.item.enchantment.Enchantments", "sounds.SoundEvents",
                "core.particles.ParticleTypes", "world.effect.MobEffects", "world.entity.ai.attributes.Attributes",
                "world.entity.EntityType"}) {
            try {
                Class.forName("net.minecraft." + c, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        return new Registry<>(key);
    }
}
