// Stand-in for Minecraft 1.20.1's net.minecraft.core.dispenser.DispenseItemBehavior: plain state and behaviour, SRG names; not the real class.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    ItemStack m_6115_(BlockSource source, ItemStack stack);
}
