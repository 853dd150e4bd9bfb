// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectCategory: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
