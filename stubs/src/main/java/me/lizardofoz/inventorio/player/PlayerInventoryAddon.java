// Stand-in for Inventorio's me.lizardofoz.inventorio.player.PlayerInventoryAddon (the inventory Inventorio adds to each
// player): its utility belt and the selected belt slot, plain state; not the real class.
package me.lizardofoz.inventorio.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class PlayerInventoryAddon {
    // The selected belt slot is what the player holds in the off hand.
    public final List<ItemStack> utilityBelt = new ArrayList<>(Collections.nCopies(8, ItemStack.f_41583_));
    public int selectedUtility;
}
