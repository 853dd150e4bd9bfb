// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantments (the entries the mod names): plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.enchantment.Enchantment.Rarity;

public class Enchantments {
    private static final EquipmentSlot MAINHAND = EquipmentSlot.MAINHAND;
    public static final Enchantment f_44977_ = register("sharpness", new DamageEnchantment(Rarity.COMMON, 0, MAINHAND));
    public static final Enchantment f_44978_ = register("smite", new DamageEnchantment(Rarity.UNCOMMON, 1, MAINHAND));
    public static final Enchantment f_44979_ = register("bane_of_arthropods", new DamageEnchantment(Rarity.UNCOMMON, 2, MAINHAND));
    public static final Enchantment f_44980_ = register("knockback", plain(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2));
    public static final Enchantment f_44981_ = register("fire_aspect", plain(Rarity.RARE, EnchantmentCategory.WEAPON, 2));
    public static final Enchantment f_44982_ = register("looting", plain(Rarity.RARE, EnchantmentCategory.WEAPON, 3));
    public static final Enchantment f_44983_ = register("sweeping", plain(Rarity.RARE, EnchantmentCategory.WEAPON, 3));
    public static final Enchantment f_44955_ = register("loyalty", plain(Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, 3));
    // Impaling: vanilla 1.20.1 adds 2.5 per level against water mobs only.
    public static final Enchantment f_44956_ = register("impaling", new Enchantment(Rarity.RARE, EnchantmentCategory.TRIDENT, new EquipmentSlot[] {MAINHAND}) {
        @Override
        public int m_6586_() {
            return 5;
        }

        @Override
        public float m_7335_(int level, MobType mobType) {
            return mobType == MobType.f_21644_ ? level * 2.5F : 0.0F;
        }
    });
    public static final Enchantment f_44960_ = register("quick_charge", plain(Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, 3));

    /**
     * Vanilla gives knockback, fire aspect, looting, sweeping edge, loyalty and quick charge their
     * own classes with enchanting costs and compatibility rules; these keep only rarity, category,
     * main-hand slot and maximum level.
     */
    private static Enchantment plain(Rarity rarity, EnchantmentCategory category, int maxLevel) {
        return new Enchantment(rarity, category, new EquipmentSlot[] {MAINHAND}) {
            @Override
            public int m_6586_() {
                return maxLevel;
            }
        };
    }

    private static Enchantment register(String id, Enchantment enchantment) {
        return Registry.m_122965_(BuiltInRegistries.f_256876_, new ResourceLocation(id), enchantment);
    }
}
