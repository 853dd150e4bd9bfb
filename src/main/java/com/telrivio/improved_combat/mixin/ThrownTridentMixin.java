package com.telrivio.improved_combat.mixin;

import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownTrident.class)
public abstract class ThrownTridentMixin {

    @Shadow private boolean f_37556_;
    @Shadow private ItemStack f_37555_;

    // Loyalty tridents that fall far below the world floor stop and start returning
    @Inject(method = "tick", at = @At("HEAD"))
    private void improvedCombat$loyaltyVoidReturn(CallbackInfo ci) {
        ThrownTrident trident = (ThrownTrident) (Object) this;
        // Once the flag is set, every later tick returns here, so the stop below happens once per
        // throw.
        if (f_37556_) return;
        // Nothing happens until the trident is more than 15 below the value from m_141937_.
        if (trident.m_20186_() >= trident.m_9236_().m_141937_() - 15D) return;
        int loyaltyLevel = EnchantmentHelper.m_44928_(f_37555_);
        if (loyaltyLevel <= 0) return;
        // Without an owner to return to it would hang there for good, so it is left to fall out
        // of the world.
        if (trident.m_19749_() == null) return;
        // The flag is set before the motion change. Zeroing the velocity stops the fall where the
        // trident is.
        f_37556_ = true;
        trident.m_20334_(0.0, 0.0, 0.0);
        trident.m_20242_(true);
    }
}
