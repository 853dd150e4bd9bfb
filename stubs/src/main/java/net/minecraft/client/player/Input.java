// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.Input: movement input, SRG names; not the real class.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108573_;

    public void m_214106_(boolean movingSlowly, float slowFactor) {
    }
}
