// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractWidget: position, size and message, SRG names; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93618_;
    protected int f_93619_;
    private int f_93620_;
    private int f_93621_;
    private Component f_93614_;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.f_93614_ = message;
    }

    public Component m_6035_() {
        return f_93614_;
    }

    public void m_93666_(Component message) {
        f_93614_ = message;
    }
}
