/*
 * Changes how living entities take hits. For players, it limits shield blocking with a recovery
 * timer and a frontal arc. Projectile hits clear invulnerability, and dying entities become
 * unpickable for a few ticks. On the client it throttles player hurt effects. Per-weapon armor
 * piercing from Config works in two halves. getDamageAfterArmorAbsorb stores the source at HEAD
 * and reads it in the redirect. getDamageAfterMagicAbsorb stores the incoming damage at HEAD and
 * compares it at RETURN. Both pairs rely on the HEAD inject running first within the same call.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.IPlayerCharge;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @org.spongepowered.asm.mixin.Shadow public int f_20919_; // deathTime
    @org.spongepowered.asm.mixin.Shadow public int f_20916_; // hurtTime

    @org.spongepowered.asm.mixin.Shadow public abstract float m_21223_(); // getHealth()

    /**
     * Runs after vanilla has decided. A player with recovery ticks above zero always reports not
     * blocking; every other case keeps vanilla's result.
     */
    @Inject(method = "isBlocking", at = @At("RETURN"), cancellable = true)
    private void improvedCombat$noBlockingDuringRecovery(CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof Player player && player instanceof IPlayerCharge chargePlayer) {
            if (chargePlayer.improvedCombat$getShieldRecoveryTicks() > 0) {
                cir.setReturnValue(false);
            }
        }
    }

    /**
     * For players every path sets a return value, so vanilla's own check never decides for them.
     * Non-players return without setting one, so vanilla's check runs.
     */
    @Inject(method = "isDamageSourceBlocked", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$customShieldArc(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof Player player) {

            if (player instanceof IPlayerCharge chargePlayer && chargePlayer.improvedCombat$getShieldRecoveryTicks() > 0) {
                cir.setReturnValue(false);
                return;
            }

            // Damage carrying the bypass tag always gets through. So do arrows with a pierce level
            // above zero.
            boolean bypassesShield = source.m_269533_(DamageTypeTags.f_276146_);
            boolean isPiercing = false;

            if (source.m_7640_() instanceof AbstractArrow arrow && arrow.m_36796_() > 0) {
                isPiercing = true;
            }

            if (!bypassesShield && !isPiercing && player.m_21254_()) {
                Vec3 sourcePos = source.m_7270_();
                if (sourcePos != null) {
                    Vec3 view = player.m_20252_(1.0F);
                    // The vector runs from the source toward the player. Y is zeroed after
                    // normalizing, so a source above or below leaves a horizontal part shorter
                    // than 1 and a dot product closer to zero.
                    Vec3 dir = sourcePos.m_82505_(player.m_20182_()).m_82541_();
                    dir = new Vec3(dir.f_82479_, 0.0, dir.f_82481_);

                    // When facing the source, the look vector points against dir, so the dot
                    // product is negative. A source straight ahead at the same height gives -1 and
                    // is blocked. A source 90° to the side gives 0 and is not. The -0.275
                    // threshold accepts sources within roughly 74° of the look direction.
                    if (dir.m_82526_(view) < -0.275) {
                        // Even inside the arc, damage with this tag whose causing entity is a
                        // player is not blocked.
                        if (source.m_269533_(DamageTypeTags.f_268415_) && source.m_7639_() instanceof Player) {
                            cir.setReturnValue(false);
                            return;
                        }
                        cir.setReturnValue(true);
                        return;
                    }
                }
            }
            // This is reached when the player is not blocking, when the source bypasses or
            // pierces, when it has no position, or when it lies outside the arc.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "hurt", at = @At("TAIL"))
    private void improvedCombat$removeProjectileIFrames(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Resetting the timer lets the next projectile damage the entity at once instead of
        // waiting out the invulnerability window.
        if (cir.getReturnValue()) { // Only if the damage was successfully applied!
            if (source.m_7640_() instanceof Projectile) {
                ((Entity)(Object)this).f_19802_ = 0; // Instantly wipe invulnerability frames
            }
        }
    }

    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$passThroughDying(CallbackInfoReturnable<Boolean> cir) {
        // A value of 0 or less disables this. With 10, deathTime 1 through 9 makes the entity
        // unpickable. At 0 (alive) or at 10 and above, vanilla decides.
        int maxTicks = Config.PASS_THROUGH_DYING_TICKS.get();
        if (maxTicks > 0) {
            // Only make the entity unpickable during the *beginning* of its death sequence.
            if (this.f_20919_ > 0 && this.f_20919_ < maxTicks) {
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "handleDamageEvent", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$throttleSensoryOverload(DamageSource source, CallbackInfo ci) {
        // ONLY run this when Exclude Players is FALSE
        if (!Config.EXCLUDE_PLAYERS_FROM_PER_SOURCE.get()) {
            if ((Object) this instanceof Player player) {
                // Only run this logic on the Client, purely for sound and particle throttling
                if (player.m_9236_().m_5776_()) {
                    // A missing tag reads as 0, so the first hurt always passes and stores its
                    // time. Example: a hurt at tick 100 stores 100. One at 105 is cancelled and
                    // does not update the tag. One at 110 passes and stores 110.
                    long currentTime = player.m_9236_().m_46467_();
                    long lastHurt = player.getPersistentData().m_128454_("LastVisualHurt");

                    // 10 ticks = 0.5 seconds.
                    if (currentTime - lastHurt < 10) {
                        ci.cancel(); // Muffle the burst of hurt effects
                    } else {
                        player.getPersistentData().m_128356_("LastVisualHurt", currentTime);
                    }
                }
            }
        }
    }

    /**
     * Throttles the hurt shake (damage wobble) animation for players on the
     * client while a hurt animation is already running.
     */
    @Inject(method = "animateHurt", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$preventHurtShakeSpam(float yaw, CallbackInfo ci) {
        // Only intercept if Exclude Players is false.
        if (!Config.EXCLUDE_PLAYERS_FROM_PER_SOURCE.get()) {
            // A hurt time above zero means the previous wobble is still counting down.
            if ((Object) this instanceof Player player) {
                // Skip a new wobble while the previous one is still playing.
                if (player.m_9236_().m_5776_() && this.f_20916_ > 0) {
                    ci.cancel();
                }
            }
        }
    }

    /**
     * Set at HEAD of getDamageAfterArmorAbsorb and read by the redirect below. It is never
     * cleared, so it keeps the last source seen.
     */
    @Unique
    private net.minecraft.world.damagesource.DamageSource improvedCombat$capturedDamageSource = null;

    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"))
    private void improvedCombat$captureDamageSource(net.minecraft.world.damagesource.DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        this.improvedCombat$capturedDamageSource = source;
    }

    /**
     * The weapon is looked up by the direct entity's main-hand item. An unregistered item gives an
     * empty key. Example: piercing 0.3 with armor 20 and toughness 8 gives 14 and 5.6. Piercing
     * above 1 is clamped to 1, which zeroes both.
     */
    @Redirect(method = "getDamageAfterArmorAbsorb", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/damagesource/CombatRules;getDamageAfterAbsorb(FFF)F"))
    private float improvedCombat$trueArmorPiercing(float damage, float armor, float toughness) {
        if (this.improvedCombat$capturedDamageSource != null && this.improvedCombat$capturedDamageSource.m_7640_() instanceof Player player) {
            ItemStack weapon = player.m_21205_();
            ResourceLocation loc = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
            String regName = loc != null ? loc.toString() : "";

            Map<String, Config.WeaponStat> customWeapons = Config.getWeaponStats();
            if (customWeapons.containsKey(regName)) {
                Float ap = customWeapons.get(regName).armorPiercing;
                if (ap != null && ap > 0) {
                    // Scale armor down by the percentage (0.0 to 1.0)
                    float armorRetention = 1.0f - Math.min(ap, 1.0f);
                    armor *= armorRetention;
                    toughness *= armorRetention;
                }
            }
        }
        return CombatRules.m_19272_(damage, armor, toughness);
    }

    /**
     * Holds the damage entering getDamageAfterMagicAbsorb for the RETURN inject of that same call.
     */
    @Unique private float improvedCombat$damageBeforeMagic = 0.0f;

    @Inject(method = "getDamageAfterMagicAbsorb", at = @At("HEAD"))
    private void improvedCombat$captureMagicDamage(net.minecraft.world.damagesource.DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        this.improvedCombat$damageBeforeMagic = damage;
    }

    /**
     * Adds back a share of whatever magic absorption removed. Example: 10 goes in and vanilla
     * returns 6, so 4 was blocked. With piercing 0.5, 2 is added back, giving 8. If nothing was
     * blocked, the result is unchanged.
     */
    @Inject(method = "getDamageAfterMagicAbsorb", at = @At("RETURN"), cancellable = true)
    private void improvedCombat$pierceMagicArmor(net.minecraft.world.damagesource.DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        if (source.m_7640_() instanceof Player player) {
            ItemStack weapon = player.m_21205_();
            ResourceLocation loc = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
            String regName = loc != null ? loc.toString() : "";

            Map<String, Config.WeaponStat> customWeapons = Config.getWeaponStats();
            if (customWeapons.containsKey(regName)) {
                Float armorPiercing = customWeapons.get(regName).armorPiercing;
                if (armorPiercing != null && armorPiercing > 0) { // a fraction of the blocked damage
                    float vanillaReducedDamage = cir.getReturnValue();
                    float blockedDamage = this.improvedCombat$damageBeforeMagic - vanillaReducedDamage;

                    if (blockedDamage > 0) {
                        float piercedDamage = blockedDamage * Math.min(armorPiercing, 1.0f);
                        cir.setReturnValue(vanillaReducedDamage + piercedDamage);
                    }
                }
            }
        }
    }
}
