/*
 * Limits the Tank's normal melee hits by distance while leaving heavy attacks unchanged.
 * useNormalAttack and useHeavyAttack set a unique flag at their heads, and tryToHitEntity reads
 * it. The check therefore depends on one of those calls running before tryToHitEntity on the same
 * goal instance.
 */
package com.telrivio.improved_combat.mixin.majruszsdifficulty;

import com.majruszsdifficulty.entity.Tank;
import com.telrivio.improved_combat.Config;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.majruszsdifficulty.entity.Tank$TankMeleeAttackGoal", remap = false)
public abstract class TankMeleeAttackMixin {

    @Shadow private Tank tank;

    /**
     * 3.0 * 3.0 = 9.0 is compared with the value of tankPos.m_82557_(targetPos). A value of
     * exactly 9.0 still passes, because only a strictly greater value rejects the hit.
     */
    @Unique
    private static final double MAX_NORMAL_ATTACK_DIST_SQ = 3.0 * 3.0;

    @Unique
    private boolean improvedCombat$inNormalAttack = false;

    @Inject(method = "useNormalAttack", at = @At("HEAD"))
    private void improvedCombat$enterNormalAttack(LivingEntity target, CallbackInfo ci) {
        this.improvedCombat$inNormalAttack = true;
    }

    @Inject(method = "useHeavyAttack", at = @At("HEAD"))
    private void improvedCombat$enterHeavyAttack(LivingEntity target, CallbackInfo ci) {
        this.improvedCombat$inNormalAttack = false;
    }

    @Inject(method = "tryToHitEntity", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$normalAttackDistanceCheck(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!this.improvedCombat$inNormalAttack) return;
        // The config switch is read on every hit, so changing it takes effect without a restart.
        if (!Config.TANK_NORMAL_ATTACK_DISTANCE_CHECK.get()) return;
        Vec3 tankPos = this.tank.m_20182_();
        Vec3 targetPos = entity.m_20182_();
        double distSq = tankPos.m_82557_(targetPos);
        if (distSq > MAX_NORMAL_ATTACK_DIST_SQ) {
            // Setting the return value cancels the original method and reports false. Within
            // range, the original tryToHitEntity runs as normal.
            cir.setReturnValue(false);
        }
    }
}
