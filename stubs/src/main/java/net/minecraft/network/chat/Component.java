// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: plain state and behaviour, SRG names; not the real class.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    Style m_7383_();

    String getString();
}
