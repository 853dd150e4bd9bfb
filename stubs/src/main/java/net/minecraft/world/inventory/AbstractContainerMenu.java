// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
