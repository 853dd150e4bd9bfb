/*
 * Registers, on the client mod bus, an overlay drawn above all others that prints the local
 * player's charge as a percentage below the centre of the screen. It draws nothing when the config
 * option is off, when there is no player, when f_92062_ is set, or when the claw rage indicator
 * would be visible, so the two never overlap. Colour and position come from the charge and from
 * config offsets.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IRagePlayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "improved_combat", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientEventHandler {
    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("combat_charge_indicator", (gui, guiGraphics, partialTick, width, height) -> {
            if (!Config.SHOW_COMBAT_CHARGE_TEXT.get()) return;

            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            if (player == null || mc.f_91066_.f_92062_) return;

            // Hide the charge text while the claw rage indicator is shown
            float rage = ((IRagePlayer) player).improvedCombat$getRage();
            boolean dual = player.m_21205_().m_41720_() instanceof ClawsItem && player.m_21206_().m_41720_() instanceof ClawsItem;
            boolean lingerEnabled = Config.CLAWS_RAGE_INDICATOR_LINGER.get();
            // Rage counts as visible when both hands hold claws, or when lingering is on, rage is
            // above zero and a claw sits in the hotbar or offhand.
            boolean rageVisible = dual || (lingerEnabled && rage > 0 && clawOnHotbarOrOffhand(player));
            if (rageVisible) return;

            float charge = ((IPlayerCharge) player).improvedCombat$getTrueCharge(0.0F);
            // Truncation means 1.999 shows 199 in white; gold starts only at a charge of 2.0.
            int percentage = (int) (charge * 100.0F);

            int color = 0xAAAAAA; // < 100%
            if (percentage >= 200) {
                color = 0xFFD700; // Gold at 200%
            } else if (percentage >= 100) {
                color = 0xFFFFFF; // White at 100%
            }

            String text = percentage + "%";
            int textWidth = mc.f_91062_.m_92895_(text);
            int textOffsetX = Config.TEXT_OFFSET_X.get();
            int textOffsetY = Config.TEXT_OFFSET_Y.get();
            
            int x = (width / 2) - (textWidth / 2) + textOffsetX;
            // Centred on the text. For example, width 320 and text width 24 give x = 148 plus the
            // offset; y sits 41 pixels below the middle.
            int y = (height / 2) + 41 + textOffsetY;
            
            guiGraphics.m_280056_(mc.f_91062_, text, x, y, color, true);
        });
    }

    private static boolean clawOnHotbarOrOffhand(LocalPlayer player) {
        // Checks inventory slots 0 to 8 inclusive, nine slots, and then the offhand.
        for (int i = 0; i <= 8; i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof ClawsItem) return true;
        }
        return player.m_21206_().m_41720_() instanceof ClawsItem;
    }
}
