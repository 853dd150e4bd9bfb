// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.ForgeGui: the client's HUD, drawing the registered overlays after the vanilla parts; not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import standin.Launcher;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft mc) {
        super(mc);
    }

    /** The vanilla HUD, then the overlays the mods registered (the stand-in registers only "above all" ones). */
    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        super.m_280421_(graphics, partialTick);
        if (Launcher.guiOverlays != null) {
            Launcher.guiOverlays.getOverlays().values()
                    .forEach(overlay -> overlay.render(this, graphics, partialTick, graphics.m_280182_(), graphics.m_280206_()));
        }
    }
}
