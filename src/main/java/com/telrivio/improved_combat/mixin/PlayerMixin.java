package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.claws.ClawsItem;

import java.util.Collections;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.ToolActions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-player combat state lives in the unique fields below, and other code reads it through
 * IPlayerCharge.
 */
@Mixin(Player.class)
public abstract class PlayerMixin implements IPlayerCharge {
    /**
     * Starts above 1 so that a ticker reset before any attack counts as a miss. It is set to 0 at
     * the start of attack and goes up by one at the head of every tick.
     */
    @Unique
    private int improvedCombat$ticksSinceLastHit = 999;
    /**
     * Only the clamp redirect in getAttackStrengthScale writes this. It holds the value before
     * clamping, so it is current only right after that method runs.
     */
    @Unique
    private float improvedCombat$lastUncappedCharge = 0.0F;
    /**
     * Snapshot taken at the start of attack. The sweep filters read it later in the same attack.
     * It ranges from 0 to 2 because getTrueCharge caps at 2.
     */
    @Unique
    private float improvedCombat$chargeAtAttack = 0.0F;
    /**
     * Counts down by one each tick and stops at 0. While it is above 0, the player renderer swaps
     * BLOCK arm poses for ITEM.
     */
    @Unique
    private int improvedCombat$shieldRecoveryTicks = 0;
    /**
     * Set when attack reaches its hit on the target, so the extra sweep only follows an attack
     * that was made.
     */
    @Unique
    private boolean improvedCombat$attackStruck = false;

    @Shadow
    public abstract float m_36333_();

    @Override
    public void improvedCombat$setShieldRecoveryTicks(int ticks) {
        this.improvedCombat$shieldRecoveryTicks = ticks;
    }

    @Override
    public int improvedCombat$getShieldRecoveryTicks() {
        return this.improvedCombat$shieldRecoveryTicks;
    }

    /**
     * The slice starts at the first fallDistance read, so only isSprinting calls after it see
     * false. Earlier sprint checks in attack keep the real value.
     */
    @Redirect(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;isSprinting()Z"), slice = @Slice(from = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Player;fallDistance:F")))
    private boolean improvedCombat$allowSprintCrits(Player player) {
        return false; // Ignores sprinting in the crit check
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void improvedCombat$tick(CallbackInfo ci) {
        this.improvedCombat$ticksSinceLastHit++;
        
        if (this.improvedCombat$shieldRecoveryTicks > 0) {
            this.improvedCombat$shieldRecoveryTicks--;
        }
    }

    /**
     * Runs before anything else in attack, so any ticker reset made during attack sees
     * ticksSinceLastHit at 0 and skips the miss penalty.
     */
    @Inject(method = "attack", at = @At("HEAD"))
    private void improvedCombat$onAttackEntityStart(net.minecraft.world.entity.Entity target, CallbackInfo ci) {
        this.improvedCombat$ticksSinceLastHit = 0;
        this.improvedCombat$attackStruck = false;
        
        // Save the capped charge at the moment of the attack
        this.improvedCombat$chargeAtAttack = this.improvedCombat$getTrueCharge(0.0F);

        // Attacking while blocking puts the shield on a recovery cooldown
        Player player = (Player)(Object)this;
        // An item counts as a shield if it is a ShieldItem or can perform SHIELD_BLOCK.
        boolean mainIsShield = player.m_21205_().m_41720_() instanceof ShieldItem || player.m_21205_().canPerformAction(ToolActions.SHIELD_BLOCK);
        boolean offIsShield = player.m_21206_().m_41720_() instanceof ShieldItem || player.m_21206_().canPerformAction(ToolActions.SHIELD_BLOCK);
        boolean isCrouchBlocking = player.getPersistentData().m_128471_("CrouchBlocking");
        boolean isPhysicallyBlocking = player.m_6117_() && (mainIsShield || offIsShield);
        
        // We must enforce the tax if they want to block, even if they are currently attacking
        if (isPhysicallyBlocking || (isCrouchBlocking && offIsShield)) {
            // These are the same caps getTrueCharge applies while blocking. With m_36333_() at
            // 12.5, a standing block gives ceil(12.5 * 1.8) = 23 recovery ticks, and crouch
            // blocking gives ceil(17.5) = 18.
            float cap = isCrouchBlocking ? 1.4F : 1.8F;
            int cooldownTicks = (int) java.lang.Math.ceil(player.m_36333_() * cap);
            improvedCombat$setShieldRecoveryTicks(cooldownTicks); // Heavy Tax!
        }
    }

    @Inject(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private void improvedCombat$onAttackEntityStrike(net.minecraft.world.entity.Entity target, CallbackInfo ci) {
        this.improvedCombat$attackStruck = true;
    }

    @Inject(method = "attack", at = @At("RETURN"))
    private void improvedCombat$onAttackEntityEnd(net.minecraft.world.entity.Entity target, CallbackInfo ci) {
        // Non-living targets get no extra sweep. Neither does an attack that returned early
        // (cancelled, or a target that can't be attacked).
        if (target instanceof LivingEntity livingTarget) {
            if (this.improvedCombat$ticksSinceLastHit == 0 && this.improvedCombat$attackStruck) {
                Player player = (Player)(Object)this;
                Item item = player.m_21205_().m_41720_();
                // Swords and custom sweep weapons are left to the vanilla sweep
                if (!(item instanceof SwordItem) && !isCustomWeapon(item)) {
                    boolean isSprinting = player.m_20142_();
                    boolean isFalling = player.f_19789_ > 0.0F && !player.m_20096_() && !player.m_6147_() && !player.m_20069_();

                    if (player.m_20096_() && !isSprinting && !isFalling) {
                        int sweepLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, player.m_21205_());
                        // This is the same 1.9 threshold the particle check uses for axes. It is
                        // higher than the 1.85 used for the vanilla sweep.
                        float requiredCharge = 1.9F;
                        if (sweepLevel > 0 && this.improvedCombat$chargeAtAttack >= requiredCharge) {
                            player.m_36346_();
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, player.m_5720_(), 1.0F, 1.0F);
                            double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get());
                            float sweepRatio = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44821_(player);
                            float baseDamage = (float)player.m_21133_(Attributes.f_22281_);
                            // Halved once here. With base damage 8 and a ratio of 0.5 this gives
                            // 2, and anything under 1 is raised to 1.
                            float sweepDamage = baseDamage * sweepRatio / 2.0F; // ← Nerf to half!

                            if (sweepDamage < 1.0F) sweepDamage = 1.0F;
                            // Searches the target's box grown by 1 block horizontally and 0.25
                            // vertically.
                            List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, target.m_20191_().m_82377_(1.0D, 0.25D, 1.0D));

                            for (LivingEntity sweepTarget : targets) {
                                // Skips the attacker, the primary target, entities for which
                                // m_7307_ is true, and armor stands for which m_31677_ is true.
                                if (sweepTarget != player && sweepTarget != target && !player.m_7307_(sweepTarget) &&
                                        (!(sweepTarget instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                                    // Distance is compared squared against reach squared, so the
                                    // reach attribute limits which entities are swept.
                                    if (player.m_20280_(sweepTarget) < reach * reach) {
                                        // Applies knockback of 0.4 along the player's yaw,
                                        // converted from degrees to radians for the sine and
                                        // cosine.
                                        sweepTarget.m_147240_(0.4F, Mth.m_14031_(player.m_146908_() * ((float)Math.PI / 180F)), -Mth.m_14089_(player.m_146908_() * ((float)Math.PI / 180F)));
                                        sweepTarget.m_6469_(player.m_269291_().m_269075_(player), sweepDamage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the constant 0 used in resetAttackStrengthTicker() with a miss penalty cooldown.
     */
    @org.spongepowered.asm.mixin.injection.ModifyConstant(method = "resetAttackStrengthTicker", constant = @org.spongepowered.asm.mixin.injection.Constant(intValue = 0))
    private int improvedCombat$applyMissCooldown(int originalZero) {
        // Every int constant 0 in resetAttackStrengthTicker passes through this method. While
        // mining, it stays 0.
        if (this.improvedCombat$isMining) return 0;

        Player self = (Player) (Object) this;
        
        // 0-tick cooldown if both hands are claws
        if (self.m_21205_().m_41720_() instanceof ClawsItem && 
            self.m_21206_().m_41720_() instanceof ClawsItem) {
            // With claws in both hands, the original 0 is kept.
            return originalZero;
        }

        // If it wasn't a melee hit (e.g. swung at air)
        if (improvedCombat$ticksSinceLastHit > 1) {
            // Penalty as a fraction of the attack delay, smaller for auto-attacks
            float penaltyPercentage = this.improvedCombat$isAutoAttacking ? 0.58f : 0.66f;
            // More than one tick since attack began means this reset did not come from a hit. The
            // cast truncates: with m_36333_() at 12.5, 12.5 * 0.66 = 8.25 gives 8, and 0.58 gives
            // 7.
            return (int) (this.m_36333_() * penaltyPercentage);
        }
        // A reset in the same tick as an attack, or in the tick after, keeps 0.
        return originalZero;
    }

    /**
     * Stops the tick() method from resetting the cooldown to 0 when switching weapons.
     * We redirect the call to resetAttackStrengthTicker() so it essentially does nothing.
     */
    @org.spongepowered.asm.mixin.injection.Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;resetAttackStrengthTicker()V"))
    private void improvedCombat$cancelWeaponSwitchCooldown(Player instance) {
        // Do nothing. This prevents the player from losing their cooldown penalty when switching weapons.
    }

    /**
     * Catches every Mth.clamp(FFF) call in getAttackStrengthScale, then clamps with the same
     * bounds, so the vanilla result is unchanged.
     */
    @Redirect(method = "getAttackStrengthScale", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;clamp(FFF)F"))
    private float improvedCombat$captureUncappedCharge(float value, float min, float max) {
        this.improvedCombat$lastUncappedCharge = value;
        return Mth.m_14036_(value, min, max);
    }

    /**
     * Calls m_36403_ only for its side effect: the clamp redirect refreshes lastUncappedCharge,
     * which is read next. The result is capped at 2, then at 1.4 for crouch blocking or 1.8 for
     * offhand shield blocking.
     */
    @Override
    public float improvedCombat$getTrueCharge(float adjustTicks) {
        ((Player)(Object)this).m_36403_(adjustTicks);
        float charge = Math.min(this.improvedCombat$lastUncappedCharge, 2.0F);
        
        Player player = (Player)(Object)this;
        boolean isCrouchBlockingIntent = player.getPersistentData().m_128471_("CrouchBlocking");
        boolean isStandardBlockingOffhand = player.m_6117_() 
            && (player.m_21211_().m_41720_() instanceof ShieldItem || player.m_21211_().canPerformAction(ToolActions.SHIELD_BLOCK))
            && player.m_7655_() == InteractionHand.OFF_HAND;
            
        boolean isUsingMainHandNonShield = player.m_6117_() 
            && player.m_7655_() == InteractionHand.MAIN_HAND
            && !(player.m_21205_().m_41720_() instanceof ShieldItem)
            && !player.m_21205_().canPerformAction(ToolActions.SHIELD_BLOCK);

        // The crouch cap is skipped while the main hand is in use with a non-shield item.
        // Otherwise it takes precedence over the offhand cap.
        if (isCrouchBlockingIntent && !isUsingMainHandNonShield) {
            // Crouch blocking takes priority over passive offhand blocking anim
            charge = Math.min(charge, 1.4F); // 70% max damage
        } else if (isStandardBlockingOffhand) {
            charge = Math.min(charge, 1.8F); // 90% max damage
        }
        
        return charge;
    }

    /**
     * Prevents vanilla sweep from hitting with low charge, or without the enchantment
     * unless the weapon is a custom sweep weapon.
     */
    @Redirect(
        method = "attack",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getEntitiesOfClass(Ljava/lang/Class;Lnet/minecraft/world/phys/AABB;)Ljava/util/List;")
    )
    private List improvedCombat$filterVanillaSweepDamage(Level level, Class clazz, net.minecraft.world.phys.AABB aabb) {
        // Every getEntitiesOfClass(Class, AABB) call in attack passes through this filter, which
        // uses the charge snapshot from the start of the attack.
        Player player = (Player)(Object)this;
        boolean isCustom = isCustomWeapon(player.m_21205_().m_41720_());
        
        // If the attack wasn't charged enough, no sweep damage.
        if (this.improvedCombat$chargeAtAttack < 1.85F) {
            // An empty list leaves the caller with no entities to hit.
            return Collections.emptyList();
        }

        // No enchantment = No sweep damage (unless it's a custom weapon with built-in sweep)
        int sweepLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, player.m_21205_());
        // Custom sweep weapons may sweep without the enchantment, but they still need 1.85 charge.
        if (!isCustom && sweepLevel == 0) {
            return Collections.emptyList();
        }

        return level.m_45976_(clazz, aabb);
    }

    /**
     * Prevents vanilla sweep sound from playing if conditions aren't met.
     */
    @Redirect(
        method = "attack",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;playSound(Lnet/minecraft/world/entity/player/Player;DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V")
    )
    private void improvedCombat$filterVanillaSweepSound(Level level, Player dummyPlayer, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Player player = (Player)(Object)this;
        // Only f_12317_ is filtered, and every other sound in attack plays unchanged.
        if (sound == SoundEvents.f_12317_) {
            boolean isCustom = isCustomWeapon(player.m_21205_().m_41720_());
            // For custom weapons, f_12317_ is dropped regardless of charge or enchantment.
            if (isCustom) return;
            
            if (this.improvedCombat$chargeAtAttack < 1.85F) return;

            int sweepLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, player.m_21205_());
            if (sweepLevel == 0) return;
        }
        level.m_6263_(dummyPlayer, x, y, z, sound, source, volume, pitch);
    }

    /**
     * Safety net to strictly enforce the sweep particle visual.
     * Prevents particles if the charge is too low or the weapon lacks the enchantment.
     */
    @Inject(method = "sweepAttack", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$restrictSweepingParticle(CallbackInfo ci) {
        Player player = (Player)(Object)this;
        boolean isCustom = isCustomWeapon(player.m_21205_().m_41720_());
        boolean isAxe = player.m_21205_().m_41720_() instanceof AxeItem;
        // Axes need 1.9, the same threshold as the extra sweep in onAttackEntityEnd. Other items
        // need 1.85.
        float requiredCharge = isAxe ? 1.9F : 1.85F;
        
        float currentCharge = this.improvedCombat$getTrueCharge(0.0F);
        // Takes the higher of the live charge and the snapshot, so a charge that dropped during
        // attack does not cancel a sweep the snapshot allowed.
        float effectiveCharge = Math.max(currentCharge, this.improvedCombat$chargeAtAttack);
        
        // Check if player has sweeping enchantment by its level
        int sweepLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, player.m_21205_());
        if (effectiveCharge < requiredCharge || (!isCustom && sweepLevel == 0)) {
            ci.cancel();
        }
    }

    /**
     * Halves the sweeping damage ratio used by the vanilla sweep.
     */
    @org.spongepowered.asm.mixin.injection.Redirect(
        method = "attack",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;getSweepingDamageRatio(Lnet/minecraft/world/entity/LivingEntity;)F"
        ),
        require = 0 // Optional injection
    )
    private float improvedCombat$nerfSweepDamage(LivingEntity instance) {
        // require = 0 lets the mixin apply even if this call is not found in attack.
        return EnchantmentHelper.m_44821_(instance) / 2.0F;
    }

    /**
     * Both flags are set from outside through IPlayerCharge and default to false.
     */
    @Unique private boolean improvedCombat$isAutoAttacking = false;
    @Unique private boolean improvedCombat$isMining = false;

    @Override
    public void improvedCombat$setAutoAttacking(boolean auto) { this.improvedCombat$isAutoAttacking = auto; }
    @Override
    public boolean improvedCombat$isAutoAttacking() { return this.improvedCombat$isAutoAttacking; }
    @Override
    public void improvedCombat$setMining(boolean mining) { this.improvedCombat$isMining = mining; }
    @Override
    public boolean improvedCombat$isMining() { return this.improvedCombat$isMining; }

    /**
     * Keeps resetting the attack strength ticker while mining.
     */
    @org.spongepowered.asm.mixin.injection.Inject(method = "tick", at = @At("TAIL"))
    private void improvedCombat$miningTickerReset(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Calls m_36334_ at the end of every tick while the mining flag is set. Nothing in this
        // class clears the flag.
        if (this.improvedCombat$isMining) {
            ((Player)(Object)this).m_36334_();
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing method throws, the
     * exception is swallowed, and the next check runs. An override declared anywhere other than
     * Item or SwordItem makes the item custom. The reflection runs on every call.
     */
    @Unique
    private boolean isCustomWeapon(net.minecraft.world.item.Item item) {
        // 1. Check for Sweep Particle override
        try {
            java.lang.reflect.Method m = item.getClass().getMethod("getSweepParticle");
            if (m.getDeclaringClass() != net.minecraft.world.item.Item.class && m.getDeclaringClass() != net.minecraft.world.item.SwordItem.class) {
                return true;
            }
        } catch (Exception ignored) {}

        // 2. Check for custom sweep logic via onSweepAttack (with args)
        try {
            java.lang.reflect.Method m = item.getClass().getMethod("onSweepAttack", Player.class, net.minecraft.world.item.ItemStack.class);
            if (m.getDeclaringClass() != net.minecraft.world.item.Item.class && m.getDeclaringClass() != net.minecraft.world.item.SwordItem.class) {
                return true;
            }
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * Limits armor damage to once every 20 ticks.
     * Prevents stacks of AoE attacks from melting a player's armor insanely fast.
     */
    @Inject(method = "hurtArmor", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$limitArmorDamage(net.minecraft.world.damagesource.DamageSource source, float amount, CallbackInfo ci) {
        Player player = (Player)(Object)this;
        // Uses level game time, so the window is 20 game ticks.
        long currentTime = player.m_9236_().m_46467_();
        long lastArmorDmg = player.getPersistentData().m_128454_("LastArmorDamage");

        // The stored time updates only when damage is allowed, so the window runs from the last
        // applied damage, not the last attempt.
        if (currentTime - lastArmorDmg < 20) {
            ci.cancel();
        } else {
            player.getPersistentData().m_128356_("LastArmorDamage", currentTime);
        }
    }

    /**
     * Limits shield damage to once every 20 ticks.
     * Mirrors the armor limit.
     */
    @Inject(method = "hurtCurrentlyUsedShield", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$limitShieldDamage(float amount, CallbackInfo ci) {
        // Uses the same 20-tick window as armor, but under its own key, so armor and shield damage
        // do not block each other.
        Player player = (Player)(Object)this;
        long currentTime = player.m_9236_().m_46467_();
        long lastShieldDmg = player.getPersistentData().m_128454_("LastShieldDamage");

        if (currentTime - lastShieldDmg < 20) {
            ci.cancel();
        } else {
            player.getPersistentData().m_128356_("LastShieldDamage", currentTime);
        }
    }
}
