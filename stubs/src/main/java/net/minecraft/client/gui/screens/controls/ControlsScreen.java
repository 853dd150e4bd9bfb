// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.controls.ControlsScreen: the sprint toggle and the Done button,
// SRG names; not the real class.
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.OptionsSubScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends OptionsSubScreen {
    public ControlsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.m_237113_("Controls"));
    }

    @Override
    protected void m_7856_() {
        int left = f_96543_ / 2 - 155;
        int top = f_96544_ / 6 - 12;
        // Reads "Sprint Toggle: ON" or "OFF"; Minecraft's button reads "Sprint: Toggle" or
        // "Sprint: Hold".
        m_142416_(CycleButton.m_168916_(f_96282_.m_231832_().m_231551_())
                .m_168936_(left + 160, top + 24, 150, 20, Component.m_237113_("Sprint Toggle"),
                        (button, value) -> f_96282_.m_231832_().m_231514_(value)));
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, top + 72, 200, 20).m_253136_());
    }
}
