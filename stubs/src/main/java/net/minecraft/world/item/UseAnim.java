// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.UseAnim: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK, BLOCK, CROSSBOW }
