// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractButton: SRG names; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** What a click does. */
    public abstract void m_5691_();
}
