/*
 * Hooks client input handling to add charged attacks, auto-attack, crouch blocking and crossbow
 * auto-loading. At the head of handleKeybinds, hooks count how long the attack key is held and
 * sync the auto-attack flag, may drop an offhand shield use, and end a full crossbow charge while
 * setting a lock. At the tail, a hook uses that hold count and the player's charge to decide
 * whether to call m_202354_. startAttack is gated by leap state and charge, and sends
 * AirSweepPacket on misses. It also sets the shield recovery ticks that LocalPlayerMixin reads,
 * and startUseItem is blocked while the crossbow lock is set.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.AirSweepPacket;
import com.telrivio.improved_combat.AutoAttackSyncPacket;
import com.telrivio.improved_combat.ClientState;
import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.ToolActions;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Shadow @Nullable public LocalPlayer f_91074_;
    @Shadow @Final public Options f_91066_;
    @Shadow @Nullable public HitResult f_91077_;
    @Shadow @Nullable public MultiPlayerGameMode f_91072_;

    @Unique
    private boolean improvedCombat$isShield(ItemStack stack) {
        // An item counts as a shield if it is a ShieldItem or its stack reports the Forge
        // SHIELD_BLOCK action.
        return stack.m_41720_() instanceof ShieldItem || stack.canPerformAction(ToolActions.SHIELD_BLOCK);
    }

    /**
     * Counts consecutive handleKeybinds calls with f_92096_ held, and resets to 0 on the first
     * call without it. A value of 1 marks a fresh click and 5 turns on synced auto-attack.
     */
    private int attackButtonHoldTicks = 0;
    @Shadow private int f_91078_; 
    @Shadow protected abstract boolean m_202354_();

    // ==========================================
    // GROUP 1: CLIENT HOOKS
    // ==========================================

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void improvedCombat$syncAutoAttackInstantly(CallbackInfo ci) {
        if (this.f_91074_ != null) {
            IPlayerCharge chargePlayer = (IPlayerCharge) this.f_91074_;
            if (this.f_91066_.f_92096_.m_90857_()) {
                this.attackButtonHoldTicks++;
            } else {
                this.attackButtonHoldTicks = 0;
            }
            if (ClientState.isAutoAttackEnabled) {
                if (this.f_91066_.f_92096_.m_90857_()) {
                    // Auto-attack turns on only at exactly the fifth held call, so a press held
                    // for 3 calls and released never enables it. Packets go out only on a change
                    // of state, which gives one packet per transition.
                    if (this.attackButtonHoldTicks == 5) {
                        if (!chargePlayer.improvedCombat$isAutoAttacking()) {
                            chargePlayer.improvedCombat$setAutoAttacking(true);
                            NetworkInit.CHANNEL.sendToServer(new AutoAttackSyncPacket(true));
                        }
                    }
                } else {
                    if (chargePlayer.improvedCombat$isAutoAttacking()) {
                        chargePlayer.improvedCombat$setAutoAttacking(false);
                        NetworkInit.CHANNEL.sendToServer(new AutoAttackSyncPacket(false));
                    }
                }
            } else {
                // With the option off, any active auto-attack state is cleared and the server is
                // told.
                if (chargePlayer.improvedCombat$isAutoAttacking()) {
                    chargePlayer.improvedCombat$setAutoAttacking(false);
                    NetworkInit.CHANNEL.sendToServer(new AutoAttackSyncPacket(false));
                }
            }
        }
    }

    @Inject(method = "handleKeybinds", at = @At("TAIL"))
    private void improvedCombat$autoAttackAndBuffer(CallbackInfo ci) {
        if (this.f_91074_ != null) {
            IPlayerCharge chargePlayer = (IPlayerCharge) this.f_91074_;
            
            // Manage mining state for progress bar and effects
            if (this.f_91072_ != null) {
                // The mining flag is copied from m_105296_() on every call, so it follows the
                // game-mode state even when nothing below fires.
                chargePlayer.improvedCombat$setMining(this.f_91072_.m_105296_());
                
                // Attack released while still destroying a block: stop mining immediately
                if (!this.f_91066_.f_92096_.m_90857_() && this.f_91072_.m_105296_()) {
                     this.f_91072_.m_105276_(); // Cancel mining
                     chargePlayer.improvedCombat$setMining(false);
                }
            }

            // This reads the counter the head hook already updated in this same handleKeybinds
            // call.
            boolean isFreshClick = this.attackButtonHoldTicks == 1; 
            // Unlike the synced flag, this is true from the first held call whenever the option is
            // on, without waiting for the 5-call delay.
            boolean isAutoAttacking = ClientState.isAutoAttackEnabled && this.f_91066_.f_92096_.m_90857_();
            
            // Explicitly check for BLOCK hit so mining is handled separately from swings
            boolean isLookingAtBlock = this.f_91077_ != null && this.f_91077_.m_6662_() == HitResult.Type.BLOCK;

            // Block targets are checked first, so holding attack on a block calls m_202354_ every
            // call and never reaches the charge check below.
            if (this.f_91066_.f_92096_.m_90857_() && isLookingAtBlock && !this.f_91074_.m_150110_().f_35937_) {
                this.f_91078_ = 0; 
                this.m_202354_(); 
            } 
            else if (isFreshClick || isAutoAttacking) {
                this.f_91078_ = 0; 
                
                float weaponDelayTicks = this.f_91074_.m_36333_(); 
                // For example, m_36333_() of 12.5 with f_20921_ at 0.3 fails this test, while 8.0
                // passes at any f_20921_.
                boolean animationCleared = this.f_91074_.f_20921_ == 0.0f || weaponDelayTicks <= 10.0f;

                // Requires 1.05, slightly above the 1.00 that startAttack demands.
                if (chargePlayer.improvedCombat$getTrueCharge(0.0f) >= 1.05f && animationCleared) {
                    this.m_202354_();
                } 
            }
        }
    } 

    @Redirect(
        method = "handleKeybinds", 
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;releaseUsingItem(Lnet/minecraft/world/entity/player/Player;)V")
    )
    private void improvedCombat$preventCrouchBlockRelease(MultiPlayerGameMode gameMode, Player player) {
        // Forwards the release unless crouch blocking is on, the persistent CrouchBlocking flag is
        // set and the hand in use is the offhand. Only that combination keeps the offhand use
        // going.
        boolean isCrouchBlocking = ClientState.isCrouchBlockEnabled && player.getPersistentData().m_128471_("CrouchBlocking");
        boolean isUsingOffhand = player.m_7655_() == InteractionHand.OFF_HAND;
        
        // Only allow stopping the item if we aren't CrouchBlocking with the offhand
        if (!(isCrouchBlocking && isUsingOffhand)) {
            gameMode.m_105277_(player);
        }
    }

    // ==========================================
    // GROUP 2: SERVER SYNC & TIMING
    // ==========================================

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$manageAttackTiming(CallbackInfoReturnable<Boolean> cir) {
        if (this.f_91074_ != null) {
            // Leap state is checked before the block test, so even block clicks are refused during
            // a leap or its recovery.
            if (ClientFeralLeapState.isLeaping || FeralLeapAnimationState.recovering) {
                cir.setReturnValue(false);
                return;
            }

            if (this.f_91077_ != null && this.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
                return; // Leave block clicks to vanilla mining
            }

            // 1. ENFORCE HEAVY CHARGE (Left-click)
            // We check the true charge (non-partial)
            float charge = ((IPlayerCharge) this.f_91074_).improvedCombat$getTrueCharge(0.0f);

            if (charge < 1.00f) {
                cir.setReturnValue(false); // Kill the attack click entirely if not fully charged 
                return;
            }

            // 2. CHECK FOR BLOCKING STATES
            boolean mainIsShield = improvedCombat$isShield(this.f_91074_.m_21205_());
            boolean offIsShield = improvedCombat$isShield(this.f_91074_.m_21206_());
            boolean isCrouchBlocking = ClientState.isCrouchBlockEnabled && this.f_91074_.getPersistentData().m_128471_("CrouchBlocking");
            boolean isPhysicallyBlocking = this.f_91074_.m_6117_() && (mainIsShield || offIsShield);

            // 3. SEND PACKETS TO SERVER IMMEDIATELY
            if (this.f_91077_ == null || this.f_91077_.m_6662_() == HitResult.Type.MISS) {
                NetworkInit.CHANNEL.sendToServer(new AirSweepPacket()); 
                this.f_91074_.m_36334_(); // Instantly reset local swing physics
            } else if (this.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
                this.f_91074_.m_36334_(); // Instantly reset local swing physics
            }

            // 4. HANDLE BLOCKING LOCK-OUTS
            if (isPhysicallyBlocking || (isCrouchBlocking && offIsShield)) {
                // Crouch blocking picks the 1.4 cap even when physically blocking as well.
                float cap = isCrouchBlocking ? 1.4f : 1.8f; 
                int cooldownTicks = (int) Math.ceil(this.f_91074_.m_36333_() * cap);
                
                // If we aren't punching an enemy, we get a remainder-delay to reset our block
                if (this.f_91077_ == null || this.f_91077_.m_6662_() != HitResult.Type.ENTITY) {
                    float currentCharge = ((IPlayerCharge) this.f_91074_).improvedCombat$getTrueCharge(0.0f);
                    // On an entity hit, the cooldown is ceil(delay × cap), e.g. 12.5 × 1.8 = 22.5
                    // → 23. Otherwise only the gap left to the cap counts: cap 1.8, charge 1.2 and
                    // delay 12.5 give ceil(7.5) = 8.
                    cooldownTicks = (int) Math.ceil((cap - currentCharge) * this.f_91074_.m_36333_());
                }
                ((IPlayerCharge) this.f_91074_).improvedCombat$setShieldRecoveryTicks(cooldownTicks);
            }
        }
    }

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void improvedCombat$rightClickInterrupt(CallbackInfo ci) {
        if (this.f_91074_ != null && this.f_91066_.f_92095_.m_90857_()) { 
            // All of these must hold: f_92095_ held, crouch blocking enabled, m_6047_() true, an
            // offhand shield, a non-empty main hand that is not a shield, and a current offhand
            // use.
            boolean isCrouchingWithShield = ClientState.isCrouchBlockEnabled && this.f_91074_.m_6047_() && improvedCombat$isShield(this.f_91074_.m_21206_());
            
            if (isCrouchingWithShield) {
                ItemStack mainHand = this.f_91074_.m_21205_();
                boolean isMainShield = improvedCombat$isShield(mainHand);

                if (!isMainShield && !mainHand.m_41619_()) {
                    if (this.f_91074_.m_6117_() && this.f_91074_.m_7655_() == InteractionHand.OFF_HAND) {
                        // If f_91072_ is null, only the local m_5810_() and the ShieldDropTicks
                        // value still apply.
                        if (this.f_91072_ != null) this.f_91072_.m_105277_(this.f_91074_);
                        this.f_91074_.m_5810_();
                        this.f_91074_.getPersistentData().m_128405_("ShieldDropTicks", 4);
                    }
                }
            }
        }
    }

    // ==========================================
    // GROUP 3: CROSSBOW AUTO-LOAD
    // ==========================================

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void improvedCombat$manageCrossbowAutoLoad(CallbackInfo ci) {
        if (this.f_91074_ != null) {
            if (!this.f_91066_.f_92095_.m_90857_()) {
                // The lock clears only on a call that sees f_92095_ released, so one continuous
                // hold can trigger at most one auto-load.
                this.f_91074_.getPersistentData().m_128379_("CrossbowAutoLoadedLock", false);
            }

            if (this.f_91074_.m_6117_() && this.f_91066_.f_92095_.m_90857_()) {
                ItemStack stack = this.f_91074_.m_21211_();
                if (stack.m_41720_() instanceof CrossbowItem && !CrossbowItem.m_40932_(stack)) {
                    int chargeTime = CrossbowItem.m_40939_(stack);
                    // useTime is the number of ticks already spent using the item. With m_40939_
                    // returning 20, the use is released at a useTime of 21, once it strictly
                    // exceeds the charge time.
                    int useTime = stack.m_41779_() - this.f_91074_.m_21212_();
                    if (useTime > chargeTime) {
                        if (this.f_91072_ != null) {
                            this.f_91072_.m_105277_(this.f_91074_); 
                        }
                        this.f_91074_.getPersistentData().m_128379_("CrossbowAutoLoadedLock", true);
                    }
                }
            }
        }
    }

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$preventCrossbowAutoFire(CallbackInfo ci) {
        if (this.f_91074_ != null && this.f_91074_.getPersistentData().m_128471_("CrossbowAutoLoadedLock")) {
            ItemStack main = this.f_91074_.m_21205_();
            ItemStack off = this.f_91074_.m_21206_();
            boolean mainCharged = main.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(main);
            boolean offCharged = off.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(off);
            // Cancels only when a hand holds a crossbow for which m_40932_ is true, so with the
            // lock set, a press with nothing loaded still starts a use.
            if (mainCharged || offCharged) {
                ci.cancel();
            }
        }
    }
}
