/*
 * After a Snowball or ThrownEgg finishes onHitEntity, a struck Player gets m_147240_ called with
 * 0.4 and the negated f_82479_ and f_82481_ of the projectile's m_20184_().m_82541_() vector. Any
 * target that is not a player is left as the original method leaves it.
 */
package com.telrivio.improved_combat.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({Snowball.class, ThrownEgg.class})
public abstract class ThrowableHitMixin {

    @Inject(method = "onHitEntity", at = @At("TAIL"))
    private void improvedCombat$applyPlayerKnockback(EntityHitResult result, CallbackInfo ci) {
        if (!(result.m_82443_() instanceof Player player)) return;
        ThrowableItemProjectile self = (ThrowableItemProjectile) (Object) this;
        Vec3 velocity = self.m_20184_().m_82541_();
        // Both components are negated before the call, and the middle component of the vector is
        // not used.
        player.m_147240_(0.4, -velocity.f_82479_, -velocity.f_82481_);
    }
}
