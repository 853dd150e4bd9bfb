// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownTrident;

/**
 * Each type holds only a category and a size, with no factory, so unlike the game's types it
 * cannot create an entity, and only seven kinds exist.
 */
public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", MobCategory.MISC, 0.5F, 1.975F);
    public static final EntityType<Arrow> f_20548_ = register("arrow", MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<ThrownEgg> f_20483_ = register("egg", MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Snowball> f_20477_ = register("snowball", MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<ThrownTrident> f_20487_ = register("trident", MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<WitherBoss> f_20496_ = register("wither", MobCategory.MONSTER, 0.9F, 3.5F);
    public static final EntityType<Player> f_20532_ = register("player", MobCategory.MISC, 0.6F, 1.8F);

    private final MobCategory category;
    private final EntityDimensions dimensions;

    public EntityType(MobCategory category, float width, float height) {
        this.category = category;
        this.dimensions = EntityDimensions.m_20395_(width, height);
    }

    static {
        // Registered only once all exist, as Attributes does.
        BY_ID.forEach((id, type) -> Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation(id), type));
    }

    private static <T extends Entity> EntityType<T> register(String id, MobCategory category, float width, float height) {
        EntityType<T> type = new EntityType<>(category, width, height);
        BY_ID.put(id, type);
        return type;
    }

    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
}
