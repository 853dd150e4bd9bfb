/*
 * Cancels ToggleKeyMapping.reset only for the mapping that is the same object as the options'
 * f_92091_, and only while m_231832_().m_231551_() is true. Every other mapping resets normally.
 */
package com.telrivio.improved_combat.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ToggleKeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ToggleKeyMapping.class)
public abstract class ToggleKeyMappingMixin {

    @Inject(method = "reset", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$preventSprintReset(CallbackInfo ci) {
        ToggleKeyMapping self = (ToggleKeyMapping) (Object) this;
        Minecraft mc = Minecraft.m_91087_();
        // The null check keeps a reset that runs before f_91066_ exists from throwing.
        if (mc.f_91066_ != null && self == mc.f_91066_.f_92091_ && mc.f_91066_.m_231832_().m_231551_()) {
            ci.cancel();
        }
    }
}
