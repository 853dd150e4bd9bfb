// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.damagesource;

public final class DamageType {
}
