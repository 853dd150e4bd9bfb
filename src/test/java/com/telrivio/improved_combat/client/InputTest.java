/*
 * Presses and holds keys on a single-player client and checks the results the mod's input handling
 * produces on both sides: charge-gated attacks and air sweeps, auto attack and mining, crouch
 * blocking, shield and crossbow use, entity picking through grass, leap targeting, dash aiming and
 * toggle sprint. tick advances the integrated server's level and the client together, and mobAt
 * spawns a mob on both sides under one id so client lookups and server health checks refer to the
 * same mob. start turns auto attack and crouch block on; reset releases the keys, clears the
 * static leap and dash state and reloads ClientState so no test sees another's input.
 */
package com.telrivio.improved_combat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrivio.improved_combat.ClientState;
import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.ItemInit;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTargetTracker;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** Keys pressed and held on the client, handled by the client tick with the mod's input mixins. */
class InputTest {
    private Minecraft mc;
    private Options options;
    private LocalPlayer player;

    @BeforeAll
    static void load() {
        Launcher.load();
    }

    @BeforeEach
    void start() {
        mc = SinglePlayer.start();
        options = mc.f_91066_;
        player = mc.f_91074_;
        // Both options are forced on, so tests do not depend on what ClientState has saved.
        ClientState.isAutoAttackEnabled = true;
        ClientState.isCrouchBlockEnabled = true;
    }

    @AfterEach
    void reset() {
        // The same five mappings the tests press or hold; each is set up, and the empty loop keeps
        // calling the second method until it returns false, so nothing counted during a test
        // carries into the next.
        for (KeyMapping key : new KeyMapping[] {options.f_92096_, options.f_92095_, options.f_92090_, options.f_92091_, options.f_92085_}) {
            key.m_7249_(false);
            while (key.m_90859_()) {
            }
        }
        // Undoes the option toggleSprintSurvivesRespawn turns on.
        options.m_231832_().m_231514_(false);
        ClientFeralLeapState.isLeaping = false;
        ClientDashLock.clear();
        FeralLeapTargetTracker.clear();
        ClientState.load();
    }

    /** Game ticks: the integrated server's level, then the client. */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server level ticks first each round, then the client, so server-side results
            // such as health and charge can be asserted after a call.
            SinglePlayer.serverLevel().m_8793_(() -> true);
            mc.m_91398_();
        }
    }

    /** A mob on the server with its copy on the client; returns the server one. */
    private WitherBoss mobAt(double x, double z) {
        WitherBoss mob = new WitherBoss(EntityType.f_20496_, SinglePlayer.serverLevel());
        WitherBoss copy = new WitherBoss(EntityType.f_20496_, mc.f_91073_);
        // The client copy takes the server mob's id, so looking that id up in the client level
        // finds the copy.
        copy.m_20234_(mob.m_19879_());
        for (WitherBoss m : new WitherBoss[] {mob, copy}) {
            m.m_6034_(x, 0, z);
            m.m_9236_().m_7967_(m);
        }
        // The server mob is returned because health and damage are read on the server.
        return mob;
    }

    private static IPlayerCharge state(Player player) {
        return (IPlayerCharge) player;
    }

    @Test
    void attackNeedsFullChargeAndAnAirSwingSweeps() {
        WitherBoss mob = mobAt(0, 2);
        tick(2);
        KeyMapping.m_90835_(options.f_92096_.getKey());
        tick(1);
        // Two ticks are not enough charge, so the press must leave health at its maximum.
        assertEquals(mob.m_21233_(), mob.m_21223_(), "a click below full charge is dropped");

        // Ten more ticks reach full charge, and the same press now does damage.
        tick(10);
        KeyMapping.m_90835_(options.f_92096_.getKey());
        tick(1);
        assertTrue(mob.m_21223_() < mob.m_21233_());

        // Swinging at nothing: the AirSweepPacket resets the server player's swing.
        mc.f_91073_.m_6815_(mob.m_19879_()).m_146870_();
        ServerPlayer server = SinglePlayer.serverPlayer();
        tick(10);
        assertTrue(state(server).improvedCombat$getTrueCharge(0.0F) > 1.0F);
        KeyMapping.m_90835_(options.f_92096_.getKey());
        tick(1);
        // Reset to the miss penalty: 5 of its 8 ticks.
        assertEquals(0.625F, state(server).improvedCombat$getTrueCharge(0.0F));
    }

    @Test
    void holdingAttackAutoAttacksAndMines() {
        ServerPlayer server = SinglePlayer.serverPlayer();
        options.f_92096_.m_7249_(true);
        // Holding attack for 4 ticks is not yet auto attacking; the 5th tick turns it on for both
        // the client and server player and stores the flag in persistent data.
        tick(4);
        assertFalse(state(player).improvedCombat$isAutoAttacking());
        tick(1);
        assertTrue(state(player).improvedCombat$isAutoAttacking());
        assertTrue(state(server).improvedCombat$isAutoAttacking());
        assertTrue(server.getPersistentData().m_128471_("IsAutoAttacking"));

        // Still holding, now at a block: it is being mined.
        BlockPos pos = new BlockPos(0, 1, 1);
        // The block is set in the client level and the hit result pointed at it by hand, so the
        // held key mines it without moving the player.
        mc.f_91073_.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        mc.f_91077_ = new BlockHitResult(new Vec3(0.5, 1.5, 1), Direction.NORTH, pos, false);
        tick(2);
        assertTrue(state(player).improvedCombat$isMining());

        // Releasing the key ends mining on the client and auto attacking on the server after one
        // tick.
        options.f_92096_.m_7249_(false);
        tick(1);
        assertFalse(state(player).improvedCombat$isMining());
        assertFalse(state(server).improvedCombat$isAutoAttacking());
    }

    @Test
    void crouchBlockKeepsTheShieldUpUntilUse() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new Item(new Item.Properties())));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(new Item.Properties().m_41503_(336))));
        // The player is put in the crouching state and the crouch key held, which raises the
        // shield without the use key.
        player.m_6853_(true);
        options.f_92090_.m_7249_(true);
        tick(8);
        // The use key is up, yet the crouch-block shield is not released each tick, so it blocks.
        assertTrue(player.m_21254_());

        // Pressing use lowers the shield and starts a 3-tick drop counter in persistent data.
        options.f_92095_.m_7249_(true);
        tick(1);
        assertFalse(player.m_6117_());
        assertEquals(3, player.getPersistentData().m_128451_("ShieldDropTicks"));
    }

    @Test
    void walkingWhileTheShieldRecoversIsNotSlowed() {
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(new Item.Properties())));
        options.f_92085_.m_7249_(true);
        options.f_92095_.m_7249_(true);
        tick(2);
        assertTrue(player.m_6117_());
        // With the shield raised, forward input is scaled down to 0.2; once recovery ticks are set
        // it returns to the full 1.0 on the next tick.
        assertEquals(0.2F, player.f_20902_, 1.0E-6F);
        state(player).improvedCombat$setShieldRecoveryTicks(5);
        tick(1);
        assertEquals(1.0F, player.f_20902_, 1.0E-6F);
    }

    @Test
    void crossbowLoadsAndDoesNotFireWhileUseIsHeld() {
        ItemStack crossbow = new ItemStack(new CrossbowItem(new Item.Properties()));
        player.m_21008_(InteractionHand.MAIN_HAND, crossbow);
        options.f_92095_.m_7249_(true);
        // Thirty ticks of held use load the crossbow; ten more with use still held must not fire
        // it.
        tick(30);
        assertTrue(CrossbowItem.m_40932_(crossbow));
        tick(10);
        assertTrue(CrossbowItem.m_40932_(crossbow), "held use does not fire the loaded crossbow");
    }

    @Test
    void pickFindsEntitiesBehindGrass() {
        Entity mob = mc.f_91073_.m_6815_(mobAt(0, 2.5).m_19879_());
        BlockPos pos = new BlockPos(0, 1, 1);
        // A block state overriding the shape method, standing in the pick for grass the ray should
        // pass through to the mob behind it.
        mc.f_91073_.m_7731_(pos, new BlockState(false) {
            @Override
            public VoxelShape m_60812_(BlockGetter level, BlockPos at) {
                return Shapes.m_83040_();
            }
        }, 3);
        mc.f_91077_ = new BlockHitResult(new Vec3(0.5, 1.5, 1), Direction.NORTH, pos, false);
        tick(1);
        // The pick replaces the block hit with the mob, and the crosshair entity is set to it too.
        assertSame(mob, ((EntityHitResult) mc.f_91077_).m_82443_());
        assertSame(mob, mc.f_91076_);

        // A solid block between the grass and the mob stops the pick there.
        mc.f_91073_.m_7731_(new BlockPos(0, 1, 2), Blocks.f_50069_.m_49966_(), 3);
        mc.f_91077_ = new BlockHitResult(new Vec3(0.5, 1.5, 1), Direction.NORTH, pos, false);
        tick(1);
        assertFalse(mc.f_91077_ instanceof EntityHitResult);
    }

    @Test
    void leapLocksATargetStopsSneakingAndDashLockAims() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemInit.IRON_CLAWS.get()));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ItemInit.IRON_CLAWS.get()));
        Entity mob = mc.f_91073_.m_6815_(mobAt(0, 3).m_19879_());
        options.f_92090_.m_7249_(true);
        // Holding crouch with claws in both hands sneaks and locks the nearest mob, 3 blocks
        // ahead, as the leap target.
        tick(2);
        assertTrue(player.m_6047_());
        assertSame(mob, FeralLeapTargetTracker.getLockedTarget());
        ClientFeralLeapState.isLeaping = true;
        // While leaping, sneaking is cancelled even with the crouch key still held.
        tick(2);
        assertFalse(player.m_6047_());

        ClientFeralLeapState.isLeaping = false;
        // Yaw 90 faces away from the mob; the dash lock turns the player back to 0, which faces
        // positive z toward the mob at (0, 3), within 0.01.
        player.m_146922_(90.0F);
        ClientDashLock.startLock((LivingEntity) mob, 10);
        tick(1);
        assertEquals(0.0F, player.m_146908_(), 0.01F);
    }

    @Test
    void toggleSprintSurvivesRespawn() {
        // Toggle sprint is on and the key is toggled down; after the respawn call the mapping must
        // still report it down.
        options.m_231832_().m_231514_(true);
        KeyMapping.m_90837_(options.f_92091_.getKey(), true);
        player.m_7583_();
        assertTrue(options.f_92091_.m_90857_());
    }
}
