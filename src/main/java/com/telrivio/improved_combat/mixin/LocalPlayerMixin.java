/*
 * Changes the client player's tick in three ways. During a feral leap it clears the sneak flags at
 * the start of aiStep. While shield recovery ticks are positive (MinecraftMixin sets them after an
 * attack made while blocking), it scales small movement values back up before the inherited aiStep
 * uses them. At the end of tick it turns the view toward the dash-lock target.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    // ── Feral Leap ───────────────────────────────────────────────────────────
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void improvedCombat$suppressSneakDuringLeap(CallbackInfo ci) {
        // While leaping, force the sneak input and the shift-key state off.
        if (!ClientFeralLeapState.isLeaping) return;
        var lp = (net.minecraft.client.player.LocalPlayer)(Object)this;
        lp.f_108618_.f_108573_ = false;
        lp.m_20260_(false);
    }

    @Inject(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/AbstractClientPlayer;aiStep()V"))
    private void improvedCombat$cancelMovementSlowdown(CallbackInfo ci) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        
        // Undo the item-use slowdown while using an item, not riding, and shield recovery is active.
        // This runs after the slowdown and before the living-entity step moves the player by it.
        if (player.m_6117_() && !player.m_20159_() && player instanceof IPlayerCharge) {
            IPlayerCharge chargePlayer = (IPlayerCharge) player;
            // Both axes must be within 0.21 or neither is touched, so the scaled result stays
            // within 1.05: 0.2 becomes 1.0, while 0.5 is left as is.
            if (chargePlayer.improvedCombat$getShieldRecoveryTicks() > 0 &&
                Math.abs(player.f_108618_.f_108566_) <= 0.21F &&
                Math.abs(player.f_108618_.f_108567_) <= 0.21F) {
                
                player.f_108618_.f_108566_ *= 5.0f;
                player.f_108618_.f_108567_ *= 5.0f;
            }
        }
    }

    // ── Dash Lock ────────────────────────────────────────────────────────────
    // At the end of the tick, turn yaw/pitch toward the locked target.

    @Inject(method = "tick", at = @At("TAIL"))
    private void improvedCombat$dashLockTick(CallbackInfo ci) {
        // Every exit path calls ClientDashLock.tick() exactly once, so the lock keeps advancing
        // even on ticks that apply no rotation.
        float strength = ClientDashLock.getAssistStrength();
        if (strength <= 0f) {
            ClientDashLock.tick();
            return;
        }
        LivingEntity target = ClientDashLock.getTarget();
        if (target == null || !target.m_6084_()) {
            ClientDashLock.tick();
            return;
        }

        LocalPlayer self = (LocalPlayer)(Object)this;
        Vec3 eye = self.m_146892_();
        // Aims at the centre of the target's m_20191_() box, measured from self.m_146892_(); horiz
        // is the distance in the x/z plane only.
        Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(eye);
        double horiz = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);

        // Yaw follows atan2(-x, z): a target along +z gives 0° and one along +x gives -90°. Pitch
        // is negated, so a target 1 up and 1 across gives -45°.
        float targetYaw   = (float)(Math.atan2(-toTarget.f_82479_, toTarget.f_82481_) * (180.0 / Math.PI));
        float targetPitch = (float)-(Math.atan2(toTarget.f_82480_, horiz) * (180.0 / Math.PI));

        if (ClientDashLock.isSnapping()) {
            // Immediate snap onto the target.
            self.m_146922_(targetYaw);
            self.m_146926_(targetPitch);
        } else {
            // Wrapping makes the turn go the short way: a target of 170° from a current -170° is
            // 340°, which wraps to -20°.
            float deltaYaw   = wrapDegrees(targetYaw - self.m_146908_());
            float deltaPitch = wrapDegrees(targetPitch - self.m_146909_());
            
            // Nudge the player's view toward the target, limited per tick by the assist strength
            float maxDeg = 5.0f * strength;
            // maxDeg is positive here because strength <= 0 returned earlier. A strength of 0.5
            // allows 2.5° per tick, so a 30° error closes in 12 ticks.
            float nudgeYaw = clamp(deltaYaw, -maxDeg, maxDeg);
            float nudgePitch = clamp(deltaPitch, -maxDeg, maxDeg);
            
            self.m_146922_(self.m_146908_() + nudgeYaw);
            self.m_146926_(self.m_146909_() + nudgePitch);
        }
        ClientDashLock.tick();
    }

    /**
     * Java's % keeps the dividend's sign, leaving deg in (-360, 360); the shifts then bring it
     * into [-180, 180), e.g. 350 becomes -10 and -190 becomes 170.
     */
    private static float wrapDegrees(float deg) {
        deg %= 360f;
        if (deg >= 180f) deg -= 360f;
        if (deg < -180f) deg += 360f;
        return deg;
    }

    private static float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
    }

}
