// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.ForgeGui (the GUI handed to overlays); not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft mc) {
        super(mc);
    }
}
