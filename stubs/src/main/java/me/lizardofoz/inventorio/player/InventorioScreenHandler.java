// Stand-in for Inventorio's me.lizardofoz.inventorio.player.InventorioScreenHandler (the menu of Inventorio's inventory
// screen): only its type; not the real class.
package me.lizardofoz.inventorio.player;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventorioScreenHandler extends AbstractContainerMenu {
}
