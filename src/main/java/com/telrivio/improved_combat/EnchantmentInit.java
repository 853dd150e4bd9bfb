/*
 * Deferred register for this mod's enchantments under the improved_combat namespace. CLEAVING is
 * read by the tooltip code to add its level-based damage.
 */
package com.telrivio.improved_combat;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EnchantmentInit {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "improved_combat");

    public static final RegistryObject<Enchantment> CLEAVING = ENCHANTMENTS.register("cleaving", CleavingEnchantment::new);
}
