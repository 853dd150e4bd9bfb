// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: title, size and widgets, SRG names; not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    private final List<AbstractWidget> f_96540_ = new ArrayList<>();
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Asks about a fixed window handle of zero, where Minecraft passes the game window's handle.
     */
    public static boolean m_96638_() {
        return InputConstants.m_84830_(0L, 340) || InputConstants.m_84830_(0L, 344);
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        f_96540_.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_96540_.add(widget);
        return widget;
    }

    public List<AbstractWidget> m_6702_() {
        return f_96540_;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
