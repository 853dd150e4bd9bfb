// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: plain state and behaviour, SRG names; not the real class.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    // A colour replaces the previous colour, RESET clears everything, other formats add up.
    public Style m_131157_(ChatFormatting format) {
        EnumSet<ChatFormatting> copy = EnumSet.noneOf(ChatFormatting.class);
        if (format != ChatFormatting.RESET) {
            copy.addAll(formats);
            if (format.ordinal() < ChatFormatting.OBFUSCATED.ordinal()) copy.removeIf(f -> f.ordinal() < ChatFormatting.OBFUSCATED.ordinal());
            copy.add(format);
        }
        return new Style(copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return formats.hashCode();
    }

    @Override
    public String toString() {
        return "Style" + formats;
    }
}
