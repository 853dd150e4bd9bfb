// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResult: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME;
    }

    public boolean m_19080_() {
        return this == SUCCESS;
    }
}
