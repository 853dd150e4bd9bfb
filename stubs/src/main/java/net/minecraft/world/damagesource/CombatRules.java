// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.CombatRules: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.damagesource;

public class CombatRules {
    public static float m_19272_(float damage, float armor, float toughness) {
        float reduced = armor - damage / (2.0F + toughness / 4.0F);
        float effective = Math.max(armor * 0.2F, Math.min(reduced, 20.0F));
        return damage * (1.0F - effective / 25.0F);
    }
}
