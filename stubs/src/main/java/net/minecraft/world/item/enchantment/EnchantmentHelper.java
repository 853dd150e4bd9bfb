// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.EnchantmentHelper: levels read from the stack's tag, SRG names; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    // getItemEnchantmentLevel: the level stored for this enchantment in the stack's "Enchantments" list, 0 if none.
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) return level(entry);
        }
        return 0;
    }

    // getEnchantmentLevel: the highest level among the entity's items in the enchantment's slots.
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) best = Math.max(best, m_44843_(enchantment, stack));
        return best;
    }

    // getDamageBonus: each enchantment's bonus against the mob type, summed.
    public static float m_44833_(ItemStack stack, MobType mobType) {
        float bonus = 0.0F;
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_(entry.m_128461_("id")));
            if (enchantment != null) bonus += enchantment.m_7335_(level(entry), mobType);
        }
        return bonus;
    }

    // getSweepingDamageRatio: Sweeping Edge's 1 - 1 / (level + 1).
    public static float m_44821_(LivingEntity entity) {
        int level = m_44836_(Enchantments.f_44983_, entity);
        return level > 0 ? 1.0F - 1.0F / (level + 1) : 0.0F;
    }

    // getLoyalty
    public static int m_44928_(ItemStack stack) {
        return m_44843_(Enchantments.f_44955_, stack);
    }

    private static int level(CompoundTag entry) {
        return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
    }
}
