// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Gui: the HUD parts the mod hooks, drawing through GuiGraphics,
// SRG names; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class Gui {
    protected static final ResourceLocation f_279580_ = new ResourceLocation("minecraft", "textures/gui/icons.png");
    protected static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    protected final Minecraft f_92986_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    public void m_280421_(GuiGraphics graphics, float partialTick) {
        if (f_92986_.f_91066_.f_92062_) {
            return;
        }
        m_280518_(partialTick, graphics);
        m_280130_(graphics);
    }

    public void m_280130_(GuiGraphics graphics) {
        Options options = f_92986_.f_91066_;
        if (!options.m_92176_().m_90612_()) {
            return;
        }
        graphics.m_280218_(f_279580_, (graphics.m_280182_() - 15) / 2, (graphics.m_280206_() - 15) / 2, 0, 0, 15, 15);
        // Unlike Minecraft, only the charging bar is drawn, never the full-strength indicator
        // shown while aiming at a living entity.
        if (options.m_232120_().m_231551_() == AttackIndicatorStatus.CROSSHAIR && f_92986_.f_91074_ != null) {
            float scale = f_92986_.f_91074_.m_36403_(0.0F);
            if (scale < 1.0F) {
                int x = graphics.m_280182_() / 2 - 8;
                int y = graphics.m_280206_() / 2 - 7 + 16;
                graphics.m_280218_(f_279580_, x, y, 36, 94, 16, 4);
                graphics.m_280218_(f_279580_, x, y, 52, 94, (int) (scale * 17.0F), 4);
            }
        }
    }

    public void m_280518_(float partialTick, GuiGraphics graphics) {
        if (!(f_92986_.m_91288_() instanceof Player player)) {
            return;
        }
        int center = graphics.m_280182_() / 2;
        int selected = player.m_150109_().f_35977_;
        // Unlike Minecraft, no items, offhand slot or hotbar attack indicator are drawn.
        graphics.m_280218_(WIDGETS, center - 91, graphics.m_280206_() - 22, 0, 0, 182, 22);
        graphics.m_280218_(WIDGETS, center - 92 + selected * 20, graphics.m_280206_() - 23, 0, 22, 24, 22);
    }
}
