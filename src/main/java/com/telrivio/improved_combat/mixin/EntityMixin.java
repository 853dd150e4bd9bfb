package com.telrivio.improved_combat.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Inflates the pick radius of living entities narrower than 0.6 blocks, so small mobs
// (bats, chickens, etc.) are easier to target.
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Shadow public abstract float m_20205_();

    @Inject(method = "getPickRadius", at = @At("RETURN"), cancellable = true)
    private void improvedCombat$inflateHitbox(CallbackInfoReturnable<Float> cir) {
        // Non-living entities keep the original radius.
        if (!(((Entity) (Object) this) instanceof LivingEntity)) return;
        float width = m_20205_();
        // Zombie width is 0.6, so it is left unchanged.
        if (width < 0.6f) {
            // Adds half the gap between the width and 0.9. For example, width 0.3 adds 0.3 and
            // width 0.5 adds 0.2, so narrower mobs get more padding.
            float inflation = (0.9f - width) / 2.0f;
            // Added to the returned value rather than replacing it, so any earlier radius is kept.
            cir.setReturnValue(cir.getReturnValue() + inflation);
        }
    }
}
