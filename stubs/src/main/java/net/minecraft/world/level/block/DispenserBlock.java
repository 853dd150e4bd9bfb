// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DispenserBlock: the dispense behaviour registry, SRG names; not the real class.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DispenserBlock {
    public static final Map<Item, DispenseItemBehavior> f_52661_ = new HashMap<>();

    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) {
        f_52661_.put(item.m_5456_(), behavior);
    }
}
