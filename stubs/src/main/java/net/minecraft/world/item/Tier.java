// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Tier: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

public interface Tier {
    int m_6609_();

    float m_6624_();

    float m_6631_();

    int m_6601_();
}
