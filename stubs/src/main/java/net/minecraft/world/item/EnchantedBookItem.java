// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.EnchantedBookItem: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    // getEnchantments: the book's "StoredEnchantments" list of {id, lvl}.
    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }
}
