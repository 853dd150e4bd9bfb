// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TooltipFlag: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
}
