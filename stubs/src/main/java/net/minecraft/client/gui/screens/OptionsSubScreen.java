// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.OptionsSubScreen: SRG names; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class OptionsSubScreen extends Screen {
    protected final Screen f_96281_;
    protected final Options f_96282_;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.f_96281_ = lastScreen;
        this.f_96282_ = options;
    }

    /**
     * Unlike Minecraft, leaving here never saves the options to disk.
     */
    @Override
    public void m_7379_() {
        f_96541_.m_91152_(f_96281_);
    }
}
