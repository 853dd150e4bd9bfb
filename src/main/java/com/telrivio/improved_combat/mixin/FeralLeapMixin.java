package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.FeralLeapSyncPacket;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IRagePlayer;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Runs the per-tick leap logic (landing, collision scan, entity-lock, sync packets)
// on the server; the leap hitbox is shrunk on both sides.
//
// On landing, entity-lock goes through FeralLeapTracker.stun(), and collided mobs
// have their AI disabled until the stun ends.
@Mixin(Player.class)
public abstract class FeralLeapMixin {

    /** Ticks of guaranteed leap flight before ground collision can cancel the leap. */
    private static final int MIN_LEAP_TICKS = 5;

    /** How often (ticks) to re-sync cooldown to the client so the HUD stays accurate. */
    private static final int SYNC_INTERVAL = 20;

    @Inject(method = "tick", at = @At("TAIL"))
    private void improvedCombat$feralLeapTick(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        // ── Client: nothing to tick ──────────────────────────────────────────
        if (player.m_9236_().m_5776_()) return;

        // ── Server ───────────────────────────────────────────────────────────
        FeralLeapTracker.LeapData data = FeralLeapTracker.get(player);
        long gameTime = player.m_9236_().m_46467_();
        // Reached once per player on each server tick, with the same gameTime, so it may run
        // several times in one tick.
        FeralLeapTracker.tickStuns(gameTime);

        // Restore AI for entities whose stun just expired.
        if (data.noAiEntityUUID != null && gameTime >= data.noAiRestoreTick) {
            if (player.m_9236_() instanceof ServerLevel sl) {
                Entity ent = sl.m_8791_(data.noAiEntityUUID);
                if (ent instanceof Mob mob) mob.m_21557_(false);
            }
            // Cleared even when the entity is missing or not a Mob, so the restore is never
            // retried.
            data.noAiEntityUUID = null;
            data.noAiRestoreTick = 0;
        }

        // Remove attack-speed buff once its duration expires.
        if (data.atkSpeedEndTick > 0 && gameTime >= data.atkSpeedEndTick) {
            AttributeInstance attr = player.m_21051_(Attributes.f_22283_);
            if (attr != null) attr.m_22120_(FeralLeapTracker.ATTACK_SPEED_BUFF_UUID);
            // Resetting to 0 stops the > 0 guard from firing again.
            data.atkSpeedEndTick = 0;
        }

        // Tick down leap cooldown on the server; sync periodically and when it expires.
        if (data.cooldownTicks > 0) {
            // The cooldown is decremented before the checks. For example, starting at 100, it
            // syncs at 80, 60, 40, 20 and 0.
            data.cooldownTicks--;
            boolean expired = data.cooldownTicks == 0;
            boolean syncDue = expired || (data.cooldownTicks % SYNC_INTERVAL == 0);
            if (syncDue && player instanceof ServerPlayer sp) {
                NetworkInit.CHANNEL.sendTo(
                        new FeralLeapSyncPacket(false, data.cooldownTicks, -1),
                        sp.f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT);
                data.lastSyncedCooldown = data.cooldownTicks;
            }
        }

        if (!data.leaping) return;

        // Spectators end the leap immediately.
        if (player.m_5833_()) {
            // handleLanding still starts the cooldown, so a spectator ending a leap goes on
            // cooldown too.
            improvedCombat$handleLanding(player, data, gameTime);
            return;
        }

        player.m_20260_(false);
        player.m_183634_();
        player.m_36334_();
        // Incremented before use, so the first flight tick sees 1.
        data.leapTicks++;

        Vec3 look = player.m_20154_();
        double speed = Config.FERAL_LEAP_SPEED.get();

        // Horizontal velocity follows the look direction at the configured speed.
        Vec3 horiz = new Vec3(look.f_82479_, 0, look.f_82481_);
        // A zero horizontal vector is left as is, so looking straight up or down gives no
        // horizontal motion.
        if (horiz.m_82556_() > 0) horiz = horiz.m_82541_();
        horiz = horiz.m_82490_(speed);

        // Vertical velocity: add look.y as a power boost. The boost fades quadratically to zero
        // over the first 40 ticks.
        // Looking down gives no boost: pure ground leap.
        double currentY = player.m_20184_().f_82480_;
        if (look.f_82480_ > 0) {
            // Example for look.y 1.0: at leapTicks 10, t is 0.25, strength is 0.5625 and the tick
            // adds 0.05625. At 20 it adds 0.025, and from 40 on it adds nothing. The boost adds to
            // the existing vertical speed instead of replacing it.
            double t = Math.min(1.0, data.leapTicks / 40.0);
            double strength = (1.0 - t) * (1.0 - t); // quadratic: full boost at T=0, gone by T=40
            currentY += look.f_82480_ * 0.10 * strength;
        }

        // Horizontal speed is overwritten every tick, while vertical speed keeps its momentum plus
        // the boost.
        player.m_20334_(horiz.f_82479_, currentY, horiz.f_82481_);

        // ── Carry any successfully-grabbed entity ────────────────────────────
        if (data.hasGrabbed && data.grabbedEntityId >= 0) {
            Entity rawEnt = player.m_9236_().m_6815_(data.grabbedEntityId);
            if (rawEnt instanceof LivingEntity carried && carried.m_6084_()) {
                Vec3 carryDir = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
                Vec3 carryPos = player.m_20182_().m_82549_(carryDir.m_82490_(1.0)).m_82520_(0, 0.1, 0);
                carried.m_6034_(carryPos.f_82479_, carryPos.f_82480_, carryPos.f_82481_);
                // Copies the player's velocity so the carried entity moves with the player between
                // position updates.
                carried.m_20256_(player.m_20184_());
                carried.f_19864_ = true;
                carried.f_19789_ = 0f;
            } else {
                // If the carried entity is gone or dead, the grab is dropped but the leap
                // continues.
                data.hasGrabbed = false;
                data.grabbedEntityId = -1;
            }
        }

        // ── Face-plant collision detection ────────────────────────────────────
        //
        // On a stun-only hit the mob is knocked forward, the player bounces backward
        // and the leap ends through landing.
        // ONLY check collisions if we haven't captured anyone yet.
        Vec3 preScanPos = player.m_20182_();

        // No grab is attempted once a grab or a stun-only victim exists. tryGrab may set
        // stunOnlyEntityId in this same call, so that case is handled at once below.
        if (!data.hasGrabbed && data.stunOnlyEntityId < 0) {
        FeralLeapTracker.tryGrab(player, data);

        if (data.stunOnlyEntityId >= 0) {
            Entity rawEnt = player.m_9236_().m_6815_(data.stunOnlyEntityId);
            if (rawEnt instanceof LivingEntity collided) {
                Vec3 approachDir = player.m_20184_().m_82541_();
                collided.m_20256_(approachDir.m_82490_(1.5));
                collided.f_19864_ = true;
            }
            // Reverses velocity at 40% and keeps vertical at least 0.2, so the player pops up. For
            // example, (1, -0.5, 0) becomes (-0.4, 0.2, 0) and (1, 0.5, 0) becomes (-0.4, 0.2, 0).
            Vec3 rebound = player.m_20184_().m_82490_(-0.4);
            player.m_20334_(rebound.f_82479_, Math.max(rebound.f_82480_, 0.2), rebound.f_82481_);
            // Velocity is set before landing. The return skips the prevPos update and the ground
            // check.
            improvedCombat$handleLanding(player, data, gameTime);
            return;
        }
        }

        // Stores the position captured before the grab scan. It is only reached while the leap
        // continues.
        data.prevPos = preScanPos;

        // ── Ground / fluid landing ───────────────────────────────────────────
        boolean onGround = player.m_20096_();
        boolean inFluid = player.m_20069_() || player.m_20077_();
        // leapTicks reaches 5 on the fifth flight tick, so touching ground or fluid during the
        // first four ticks does not end the leap.
        if (data.leapTicks >= MIN_LEAP_TICKS && (onGround || inFluid)) {
            improvedCombat$handleLanding(player, data, gameTime);
        }
    }

    /**
     * Injected at HEAD and cancelled, so every pose gets a 0.6 by 0.6 box while leaping. The
     * client reads ClientFeralLeapState for its own player and the server reads the tracker, so
     * both must report the same leap state.
     */
    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$leapHitbox(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        Player player = (Player) (Object) this;
        boolean leaping = player.m_9236_().m_5776_()
                ? player instanceof LocalPlayer && ClientFeralLeapState.isLeaping
                : FeralLeapTracker.get(player).leaping;
        if (leaping) {
            cir.setReturnValue(EntityDimensions.m_20395_(0.6f, 0.6f));
        }
    }

    /**
     * Ends the leap: releases a grabbed entity or locks a collided one, awards RAGE and the
     * attack-speed buff when a mob was hit, starts the cooldown and syncs it to the client.
     */
    private static void improvedCombat$handleLanding(Player player, FeralLeapTracker.LeapData data, long gameTime) {
        // leaping is cleared first, so anything that recomputes dimensions from here on sees the
        // normal size.
        data.leaping = false;
        data.prevPos = null;
        player.m_6210_();

        // A value of -1 in the sync packet means no entity is locked.
        int lockEntityId = -1;

        if (data.hasGrabbed && data.grabbedEntityId >= 0) {
            Entity rawEnt = player.m_9236_().m_6815_(data.grabbedEntityId);
            if (rawEnt instanceof LivingEntity carried && carried.m_6084_()) {

                carried.m_20242_(false);

                // Set mob position to be approx 1 block in front of the player.
                Vec3 landLook = player.m_20154_();
                Vec3 landFwd  = new Vec3(landLook.f_82479_, 0, landLook.f_82481_).m_82541_();
                Vec3 landPos  = player.m_20182_().m_82549_(landFwd.m_82490_(1.0));
                carried.m_6034_(landPos.f_82479_, landPos.f_82480_, landPos.f_82481_);
                carried.m_20256_(Vec3.f_82478_);
                carried.f_19864_ = true;

                // Apply stun effect using the tracker so it's synced to the client
                boolean canStun = !FeralLeapTracker.isBoss(carried);

                if (canStun) {
                    int stunTicks = Config.FERAL_LEAP_STUN_TICKS.get();
                    // Lasts stunTicks, the same as the tracker stun and the AI restore tick.
                    carried.m_7292_(new MobEffectInstance(MobEffects.f_19597_, stunTicks, 254, false, false));
                    FeralLeapTracker.stun(carried, gameTime, stunTicks);
                    data.noAiEntityUUID = carried.m_20148_();
                    // Each player has a single slot for an AI-restore entity, so a later stun
                    // overwrites an earlier one.
                    data.noAiRestoreTick = gameTime + stunTicks;
                } else if (carried instanceof Mob mob) {
                    mob.m_21557_(false);
                }
                // Set for bosses too, so the client receives a lock even when no stun was applied.
                lockEntityId = carried.m_19879_();

                // Wear both claws once for a successful carry.
                ItemStack leapMain = player.m_21205_();
                ItemStack leapOff  = player.m_21206_();
                if (leapMain.m_41720_() instanceof ClawsItem) {
                    leapMain.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
                }
                if (leapOff.m_41720_()  instanceof ClawsItem) {
                    leapOff.m_41622_(1, player,  p -> p.m_21166_(EquipmentSlot.OFFHAND));
                }

                // Award RAGE as a reward for successfully carrying a mob.
                ((IRagePlayer) player).improvedCombat$addRage(Config.FERAL_LEAP_RAGE_ON_LAND.get().floatValue());

                AttributeInstance attr = player.m_21051_(Attributes.f_22283_);
                if (attr != null) {
                    // Removed first, so a repeated landing replaces the buff under the same UUID
                    // instead of adding a second copy.
                    attr.m_22120_(FeralLeapTracker.ATTACK_SPEED_BUFF_UUID);
                    attr.m_22118_(new AttributeModifier(
                            FeralLeapTracker.ATTACK_SPEED_BUFF_UUID,
                            "Feral Leap attack speed",
                            Config.FERAL_LEAP_ATTACK_SPEED_BONUS.get(),
                            AttributeModifier.Operation.ADDITION));
                    data.atkSpeedEndTick = gameTime + Config.FERAL_LEAP_ATTACK_SPEED_TICKS.get();
                }
            }
            // Grab state is cleared even when the carried entity was already gone.
            data.hasGrabbed = false;
            data.grabbedEntityId = -1;
        }

        // ── Handle stun-only separation victim ───────────────────────────────
        if (data.stunOnlyEntityId >= 0) {

            Entity rawEnt = player.m_9236_().m_6815_(data.stunOnlyEntityId);
            // A dead, missing or boss target gets no stun, RAGE, buff or claw wear. The id is
            // still cleared below.
            if (rawEnt instanceof LivingEntity target && target.m_6084_() && !FeralLeapTracker.isBoss(target)) {
                int stunTicks = Config.FERAL_LEAP_STUN_TICKS.get();
                target.m_20256_(Vec3.f_82478_);
                target.f_19864_ = true;
                if (target instanceof Mob mob) {
                    // Paired with the restore in the tick, which undoes this once noAiRestoreTick
                    // is reached.
                    mob.m_21557_(true);
                }
                FeralLeapTracker.stun(target, gameTime, stunTicks);
                data.noAiEntityUUID  = target.m_20148_();
                data.noAiRestoreTick = gameTime + stunTicks;
                lockEntityId = target.m_19879_();

                // Wear both claws once for landing on a mob.
                ItemStack stunMain = player.m_21205_();
                ItemStack stunOff  = player.m_21206_();
                if (stunMain.m_41720_() instanceof ClawsItem) {
                    stunMain.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
                }
                if (stunOff.m_41720_()  instanceof ClawsItem) {
                    stunOff.m_41622_(1, player,  p -> p.m_21166_(EquipmentSlot.OFFHAND));
                }

                // Award RAGE.
                ((IRagePlayer) player).improvedCombat$addRage(Config.FERAL_LEAP_RAGE_ON_LAND.get().floatValue());

                AttributeInstance attr = player.m_21051_(Attributes.f_22283_);
                if (attr != null) {
                    attr.m_22120_(FeralLeapTracker.ATTACK_SPEED_BUFF_UUID);
                    attr.m_22118_(new AttributeModifier(
                            FeralLeapTracker.ATTACK_SPEED_BUFF_UUID,
                            "Feral Leap attack speed",
                            Config.FERAL_LEAP_ATTACK_SPEED_BONUS.get(),
                            AttributeModifier.Operation.ADDITION));
                    data.atkSpeedEndTick = gameTime + Config.FERAL_LEAP_ATTACK_SPEED_TICKS.get();
                }
            }
            data.stunOnlyEntityId = -1;
        }

        // Always start the player on cooldown after any leap ends.
        data.cooldownTicks      = Config.FERAL_LEAP_COOLDOWN_TICKS.get();
        // Recorded as synced because the packet below carries this value.
        data.lastSyncedCooldown = data.cooldownTicks;

        // Sync state to the landing player.
        if (player instanceof ServerPlayer sp) {
            NetworkInit.CHANNEL.sendTo(
                    new FeralLeapSyncPacket(false, data.cooldownTicks, lockEntityId),
                    sp.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT);
        }
    }
}
