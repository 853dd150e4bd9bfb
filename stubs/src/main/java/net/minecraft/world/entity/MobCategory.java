// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.MobCategory: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC }
