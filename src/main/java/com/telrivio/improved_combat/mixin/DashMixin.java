package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.DashHitPacket;
import com.telrivio.improved_combat.DashSyncPacket;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.ParticleInit;
import com.telrivio.improved_combat.claws.ClawSlashParticleOptions;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IRagePlayer;
import com.telrivio.improved_combat.claws.dash.ClientDashState;
import com.telrivio.improved_combat.claws.dash.DashAnimation3PState;
import com.telrivio.improved_combat.claws.dash.DashAnimationState;
import com.telrivio.improved_combat.claws.dash.DashFreezeTracker;
import com.telrivio.improved_combat.claws.dash.IDashState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Dash state kept on every Player on both sides. The server owns cooldown, damage, knockback and
 * rage. The client only predicts the cooldown and draws particles.
 */
@Mixin(Player.class)
public abstract class DashMixin implements IDashState {

    // number of ticks the dash phase lasts (1 second)
    private static final int DASH_ACTIVE_TICKS = 20;
    /**
     * Inflation of the hit box on every side, in blocks.
     */
    private static final double DASH_HIT_RADIUS = 0.15;
    private static final double DASH_KNOCKBACK = 1.5;

    // dash state
    @Unique private boolean improvedCombat$dashing = false;
    @Unique private Vec3 improvedCombat$dashDir = Vec3.f_82478_;
    @Unique private float improvedCombat$dashDamage = 0;
    @Unique private int improvedCombat$dashTicks  = 0;
    /**
     * UUIDs already struck in the current dash. It is cleared on both start and stop, so a new
     * dash can hit the same entities again.
     */
    @Unique private Set<UUID> improvedCombat$dashHit = new HashSet<>();
    /**
     * Null means no previous position yet, so the first sweep covers only the tick-start box.
     */
    @Unique private Vec3 improvedCombat$prevPos = null;

    // server tracks its own cooldown and the client mirrors it via packets
    @Unique private int improvedCombat$dashCooldown = 0;
    // lastSynced is only used on the server
    @Unique private int improvedCombat$lastSyncedDashCooldown = -1;

    // minimum number of ticks between periodic DashSyncPacket updates.
    // Smaller value = cooldown stays more accurate on the client (closer to server)
    private static final int DASH_SYNC_INTERVAL = 20;

    @Override
    public void improvedCombat$startDash(Vec3 direction, float damage) {
        Player player = (Player)(Object) this;
        Vec3 dir = direction.m_82541_();
        improvedCombat$dashing = true;
        improvedCombat$dashDir = dir;
        improvedCombat$dashDamage = damage;
        improvedCombat$dashTicks = 0;
        improvedCombat$dashHit.clear();
        improvedCombat$prevPos = null;

        // The client never writes improvedCombat$dashCooldown. Its prediction lives in
        // ClientDashState until a DashSyncPacket overwrites it.
        if (player.m_9236_().m_5776_()) {
            // client predicts the cooldown and gets reset by the sync packages from the server
            ClientDashState.setCooldown(Config.CLAWS_DASH_COOLDOWN_TICKS.get());
        } else {
            improvedCombat$dashCooldown = Config.CLAWS_DASH_COOLDOWN_TICKS.get();
        }

        // on the server send a DashSyncPacket immediately so the client starts its local
        // HUD countdown right away without waiting for the next periodic sync
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer sp) {
            int cd = improvedCombat$dashCooldown;
            NetworkInit.CHANNEL.sendTo(
                    new DashSyncPacket(cd),
                    sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            // Recording the sent value lets the tick logic tell whether 1 has already been sent.
            improvedCombat$lastSyncedDashCooldown = cd;
        }

        // apply movement impulse on both the server and the client immediately
        double impulse = Config.CLAWS_DASH_IMPULSE.get();
        // When this check fails, the impulse shrinks. For example, impulse 2.0 with reduction 0.25
        // gives 1.5.
        if (!player.m_20096_()) impulse *= (1.0 - Config.CLAWS_DASH_AIRBORNE_REDUCTION.get());
        Vec3 dashVec = dir.m_82490_(impulse);
        double maxUp = Config.CLAWS_DASH_MAX_UPWARD_VELOCITY.get();
        // Only the vertical component is capped, so a steep dash ends up shorter than the
        // configured impulse.
        if (dashVec.f_82480_ > maxUp) {
            dashVec = new Vec3(dashVec.f_82479_, maxUp, dashVec.f_82481_);
        }
        // This replaces the current velocity rather than adding to it.
        player.m_20256_(dashVec);

        if (player.m_9236_().m_5776_()) {
            DashAnimationState.startDashAnim();
            DashAnimation3PState.startDashAnim();
        }
    }

    @Override
    public void improvedCombat$stopDash() {
        improvedCombat$dashing = false;
        improvedCombat$dashTicks = 0;
        improvedCombat$dashHit.clear();
        improvedCombat$prevPos = null;
    }

    @Override
    public boolean improvedCombat$isDashing() { return improvedCombat$dashing; }

    @Override
    public boolean improvedCombat$canDash() {
        Player player = (Player)(Object) this;
        // The client must read ClientDashState, because its own cooldown field stays 0.
        if (player.m_9236_().m_5776_()) {
            return ClientDashState.cooldownTicks <= 0 && !improvedCombat$dashing;
        }
        return improvedCombat$dashCooldown <= 0 && !improvedCombat$dashing;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void improvedCombat$dashTick(CallbackInfo ci) {
        Player player = (Player)(Object) this;
        // Captured at HEAD, before this tick's movement. The sweep and prevPos both depend on
        // this.
        Vec3 tickStartPos = player.m_20182_();

        // Tick down dash cooldown counter.
        // The last tick of the cooldown only passes once the player is on the ground
        if (improvedCombat$dashCooldown > 0) {
            // While the player is off the ground, the cooldown stays at 1, so a dash cannot restart
            // until it lands.
            boolean lastTick = (improvedCombat$dashCooldown == 1);
            if (!lastTick || player.m_20096_()) {
                improvedCombat$dashCooldown--;
            }

            // Periodic sync on the server so the client countdown remains smooth.
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer sp) {
                boolean expired = improvedCombat$dashCooldown == 0;

                // if the cooldown drops to 1 this step should respect grounding
                boolean justReachedOne = (improvedCombat$dashCooldown == 1 && improvedCombat$lastSyncedDashCooldown != 1);

                // Example: a cooldown of 60 (sent at dash start) is synced at 40, 20, once on
                // reaching 1, then at 0. Holding at 1 sends nothing more, because lastSynced is
                // already 1.
                boolean syncDue = expired || justReachedOne || (improvedCombat$dashCooldown % DASH_SYNC_INTERVAL == 0);
                if (syncDue) {
                    NetworkInit.CHANNEL.sendTo(
                            new DashSyncPacket(improvedCombat$dashCooldown),
                            sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                    improvedCombat$lastSyncedDashCooldown = improvedCombat$dashCooldown;
                }
            }
        }

        // Cooldown keeps ticking above even when no dash is active.
        if (!improvedCombat$dashing) return;

        // no fall damage while dashing
        player.m_183634_();

        // swept hit box between the previous and the current position
        Vec3 prevPos = improvedCombat$prevPos != null ? improvedCombat$prevPos : tickStartPos;
        // Spans the inflated box at the current position and the same box shifted to prevPos. Fast
        // movement between ticks therefore cannot pass through a target unchecked.
        AABB sweepBox = player.m_20191_()
                .m_82400_(DASH_HIT_RADIUS)
                .m_82367_(player.m_20191_()
                        .m_82383_(prevPos.m_82546_(player.m_20182_()))
                        .m_82400_(DASH_HIT_RADIUS));

        // Excludes the player and every entity for which m_7307_(player) holds.
        List<LivingEntity> hits = player.m_9236_().m_6443_(
                LivingEntity.class, sweepBox,
                e -> e != player && !e.m_7307_(player));

        // Stored after the query, so the next tick sweeps from this tick's start position.
        improvedCombat$prevPos = tickStartPos;

        for (LivingEntity hit : hits) {
            // Skips entities already struck in this dash.
            if (improvedCombat$dashHit.contains(hit.m_20148_())) continue;
            improvedCombat$dashHit.add(hit.m_20148_());

            if (!player.m_9236_().m_5776_()) {
                // server-side damage and knockback
                hit.m_6469_(player.m_269291_().m_269075_(player), improvedCombat$dashDamage);
                // The dash direction is passed negated, so the target is pushed along the dash
                // rather than back toward the player.
                hit.m_147240_(DASH_KNOCKBACK, -improvedCombat$dashDir.f_82479_, -improvedCombat$dashDir.f_82481_);
                DashFreezeTracker.freeze(hit);

                // damage claw durability + add Rage if dual
                ItemStack main = player.m_21205_();
                ItemStack off  = player.m_21206_();
                // Each claw held loses 1 durability per dash hit, in either hand.
                if (main.m_41720_() instanceof ClawsItem)
                    main.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
                if (off.m_41720_() instanceof ClawsItem)
                    off.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.OFFHAND));

                // Checked after the durability loss, so rage depends on what is still held.
                boolean dual = player.m_21205_().m_41720_() instanceof ClawsItem &&
                               player.m_21206_().m_41720_()  instanceof ClawsItem;
                if (dual) ((IRagePlayer) player).improvedCombat$addRage(Config.CLAWS_RAGE_ON_DASH_HIT.get().floatValue());

                // tell the client which entity was hit
                if (player instanceof ServerPlayer sp) {
                    NetworkInit.CHANNEL.sendTo(
                            new DashHitPacket(hit.m_19879_()),
                            sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                }

            } else {
                // client side dual wield particles on entity hit during dash.
                // server owns all damage / knockback / rage so we only need visuals.
                boolean dual = player.m_21205_().m_41720_() instanceof ClawsItem &&
                               player.m_21206_().m_41720_()  instanceof ClawsItem;
                // The colour and lifetime math match ClawSwingParticleMixin. A dash hit shows both
                // slashes at ±0.4, with the flag true instead of false.
                if (dual && Config.CLAWS_PARTICLE_ENABLED.get()) {
                    float rage = ((IRagePlayer) player).improvedCombat$getRage();
                    float t  = Math.min(1.0f, rage / 100.0f);
                    int greenBlue = (int)((1.0f - t) * 255);
                    int colorRgb = 0xFF0000 | (greenBlue << 8) | greenBlue;

                    double attackSpeed = player.m_21133_(Attributes.f_22283_);
                    int particleLifetime = Math.max(1, (int) Math.round(20.0 / attackSpeed));
                    Vec3 look = player.m_20154_();
                    Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                    Vec3 basePos = player.m_146892_().m_82549_(look.m_82490_(1.5)).m_82520_(0.0, -0.5, 0.0);

                    ParticleType<ClawSlashParticleOptions> rightType = ParticleInit.CLAW_SLASH_RIGHT.get();
                    Vec3 rightPos = basePos.m_82549_(right.m_82490_(0.4));
                    player.m_9236_().m_7106_(
                        new ClawSlashParticleOptions(rightType, colorRgb, particleLifetime, true),
                        rightPos.f_82479_, rightPos.f_82480_, rightPos.f_82481_,
                        0.0, 0.0, 0.0
                    );

                    ParticleType<ClawSlashParticleOptions> leftType = ParticleInit.CLAW_SLASH_LEFT.get();
                    Vec3 leftPos = basePos.m_82549_(right.m_82490_(-0.4));
                    player.m_9236_().m_7106_(
                        new ClawSlashParticleOptions(leftType, colorRgb, particleLifetime, true),
                        leftPos.f_82479_, leftPos.f_82480_, leftPos.f_82481_,
                        0.0, 0.0, 0.0
                    );
                }
            }

            // stop the dash on the first entity hit
            player.m_20256_(Vec3.f_82478_);
            // Only the first new entity in the list is processed. Others overlapping the same
            // sweep are neither damaged nor recorded.
            improvedCombat$stopDash();
            // Returning here skips the dashTicks increment, since the dash has already ended.
            return;
        }

        improvedCombat$dashTicks++;
        // With no hit, a dash ends after DASH_ACTIVE_TICKS ticks.
        if (improvedCombat$dashTicks >= DASH_ACTIVE_TICKS) {
            improvedCombat$stopDash();
        }
    }
}
