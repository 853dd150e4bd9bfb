/*
 * Runs after the controls screen finishes init and adds two on/off cycle buttons in one row:
 * Crouch Block on the left and Auto Attack on the right. Each button starts from the current
 * ClientState flag. Every change writes the new value back and saves it at once.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.ClientState;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Both buttons use x offsets of -155 and +5 from half the first screen field and are 150 wide,
 * which leaves a 10-unit gap between them.
 */
@Mixin(ControlsScreen.class)
public abstract class ControlsScreenMixin extends Screen {

    // constructor required by the java compiler for classes that extend Screen
    protected ControlsScreenMixin(Component title) {
        super(title);
    }

    // Intercepts the end of the init() method
    @Inject(method = "init", at = @At("TAIL"))
    private void improvedCombat$addCustomToggles(CallbackInfo ci) {

        // --- Auto-Attack Toggle ---
        CycleButton<Boolean> autoAttackButton = CycleButton.m_168916_(ClientState.isAutoAttackEnabled)
                .m_168936_(
                    this.f_96543_ / 2 - 155 + 160, this.f_96544_ / 6 + 96 - 12, 150, 20,
                    Component.m_237113_("Auto Attack"),
                    (button, newValue) -> {
                        // The flag is set before save so that the saved state holds the new value.
                        ClientState.isAutoAttackEnabled = newValue;
                        ClientState.save();
                    }
                );

        // --- Crouch Block Toggle ---
        CycleButton<Boolean> crouchBlockButton = CycleButton.m_168916_(ClientState.isCrouchBlockEnabled)
                .m_168936_(
                    this.f_96543_ / 2 - 155, this.f_96544_ / 6 + 96 - 12, 150, 20,
                    Component.m_237113_("Crouch Block"),
                    (button, newValue) -> {
                        ClientState.isCrouchBlockEnabled = newValue;
                        ClientState.save();
                    }
                );

        // Both buttons are built above but only appear on screen once passed here.
        this.m_142416_(autoAttackButton);
        this.m_142416_(crouchBlockButton);
    }
}
