// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.Goal: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean m_8036_();

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }
}
