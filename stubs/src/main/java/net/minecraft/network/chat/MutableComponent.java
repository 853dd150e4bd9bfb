// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: plain state and behaviour, SRG names; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.f_131099_;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_130948_(style.m_131157_(format));
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * Gives the bare text; the real toString gives literal{text} plus any siblings and non-empty
     * style.
     */
    @Override
    public String toString() {
        return text;
    }
}
