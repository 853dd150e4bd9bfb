/*
 * After the video settings screen finishes init, adds one button that steps
 * ImprovedCombatOptions.shieldIndicator through next() and relabels itself with the new display
 * name.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.ImprovedCombatOptions;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VideoSettingsScreen.class)
public abstract class VideoSettingsScreenMixin extends Screen {

    protected VideoSettingsScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void improvedCombat$addShieldIndicatorButton(CallbackInfo ci) {
        // x is f_96543_ minus 160 with width 150, so the right edge sits 10 short of f_96543_. For
        // example, 854 gives x 694, at y 5 with height 20.
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Shield Indicator: " + ImprovedCombatOptions.shieldIndicator.getDisplayName()),
            button -> {
                // The option is a static field, so the change is seen outside this screen. The
                // label is rebuilt by hand because the text passed at creation does not update.
                ImprovedCombatOptions.shieldIndicator = ImprovedCombatOptions.shieldIndicator.next();
                button.m_93666_(Component.m_237113_(
                    "Shield Indicator: " + ImprovedCombatOptions.shieldIndicator.getDisplayName()
                ));
            }
        ).m_252987_(this.f_96543_ - 160, 5, 150, 20).m_253136_());
    }
}
