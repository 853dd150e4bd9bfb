// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: plain state and behaviour, SRG names; not the real class.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
