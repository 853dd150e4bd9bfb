// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Pose: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING }
