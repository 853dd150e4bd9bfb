package com.telrivio.improved_combat.claws;

import static com.telrivio.improved_combat.ItemInit.IRON_CLAWS;
import static com.telrivio.improved_combat.claws.ClawsTest.arm;
import static com.telrivio.improved_combat.claws.ClawsTest.clientCopy;
import static com.telrivio.improved_combat.claws.ClawsTest.mob;
import static com.telrivio.improved_combat.claws.ClawsTest.played;
import static com.telrivio.improved_combat.claws.ClawsTest.press;
import static com.telrivio.improved_combat.claws.ClawsTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.SoundInit;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.dash.ClientDashState;
import com.telrivio.improved_combat.claws.dash.DashFreezeTracker;
import com.telrivio.improved_combat.claws.dash.IDashState;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTargetTracker;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** The dual-claw dash (right click) and feral leap (sneak + attack), from the client's keys to both sides' state. */
class DashAndLeapTest {
    @BeforeAll
    static void load() {
        Launcher.load();
    }

    @AfterEach
    void reset() {
        Minecraft.m_91087_().f_91066_.f_92090_.m_7249_(false);
        Config.CLAWS_DASH_AIRBORNE_REDUCTION.set(0.5);
        ClientDashState.setCooldown(0);
        ClientDashLock.clear();
        DashFreezeTracker.clear();
        ClientFeralLeapState.isLeaping = false;
        ClientFeralLeapState.cooldownTicks = 0;
        ClientFeralLeapState.leapTicks = 0;
        FeralLeapAnimationState.recovering = false;
        FeralLeapTargetTracker.clear();
        for (FlashState flash : new FlashState[] {FlashState.RAGE, FlashState.DASH, FlashState.LEAP}) {
            flash.flashTicksLeft = 0;
            flash.hasFlashed = false;
        }
    }

    private static InteractionResult use(ServerPlayer player) {
        return player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    @Test
    void dashStrikesTheFirstMobInItsPath() {
        Minecraft mc = SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, IRON_CLAWS.get(), IRON_CLAWS.get());
        arm(mc.f_91074_, IRON_CLAWS.get(), IRON_CLAWS.get());
        Mob mob = mob(0, 0, 0.7);
        tick(1);

        // Right click: both sides start the dash; the server's next tick sweeps into the mob.
        press(mc.f_91066_.f_92095_);
        tick(1);
        // 3 (attack) + 3 (off-hand iron) + 0.3 rage bonus at no rage.
        assertEquals(20.0F - 6.3F, mob.m_21223_(), 1.0E-4);
        assertEquals(15.0F, ((IRagePlayer) player).improvedCombat$getRage());
        assertEquals(2, player.m_21205_().m_41773_());
        assertEquals(1, player.m_21206_().m_41773_());
        assertFalse(((IDashState) player).improvedCombat$isDashing());
        mob.m_20334_(0.5, 0.3, 0.5);
        tick(1);
        assertEquals(new Vec3(0.0, 0.3, 0.0), mob.m_20184_());

        // The client: cooldown from DashSyncPacket, the lock and (once the slash plays) the hit sounds from DashHitPacket,
        // and its own dash's two flipped slashes on the mob's copy.
        assertTrue(ClientDashState.cooldownTicks > 50);
        assertSame(clientCopy(mob), ClientDashLock.getTarget());
        Level client = mc.f_91073_;
        assertEquals(2, client.particles.stream().filter(p -> ((ClawSlashParticleOptions) p.options()).flipped).count());
        tick(10);
        assertTrue(played(client, SoundInit.CLAW_ATTACK_RIGHT_HIT.get()) && played(client, SoundInit.CLAW_ATTACK_LEFT_HIT.get()));

        // Refused on cooldown, while leaping (the client predicting no dash), and airborne when the reduction leaves nothing.
        assertEquals(InteractionResult.FAIL, use(player));
        tick(60);
        FeralLeapTracker.get(player).leaping = true;
        ClientFeralLeapState.isLeaping = true;
        press(mc.f_91066_.f_92095_);
        assertEquals(0, ClientDashState.cooldownTicks);
        FeralLeapTracker.get(player).leaping = false;
        ClientFeralLeapState.isLeaping = false;
        player.m_6853_(false);
        Config.CLAWS_DASH_AIRBORNE_REDUCTION.set(1.0);
        assertEquals(InteractionResult.FAIL, use(player));
        Config.CLAWS_DASH_AIRBORNE_REDUCTION.set(0.5);
        assertEquals(InteractionResult.SUCCESS, use(player));
        // Airborne, the 4.0 impulse is halved.
        assertEquals(2.0, player.m_20184_().f_82481_, 1.0E-9);
    }

    @Test
    void feralLeapGrabsCarriesAndStunsAMob() {
        Minecraft mc = SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, IRON_CLAWS.get(), IRON_CLAWS.get());
        arm(mc.f_91074_, IRON_CLAWS.get(), IRON_CLAWS.get());
        Mob mob = mob(0, 0, 1.5);
        mc.f_91066_.f_92090_.m_7249_(true);
        player.m_20260_(true);
        tick(20);

        // Sneak + attack: the request reaches the server, which grabs the mob in front.
        press(mc.f_91066_.f_92096_);
        FeralLeapTracker.LeapData data = FeralLeapTracker.get(player);
        assertTrue(data.leaping && ClientFeralLeapState.isLeaping);
        assertEquals(mob.m_19879_(), data.grabbedEntityId);
        assertEquals(mob.m_19879_(), data.preferredTargetId);
        assertEquals(0.6F, player.m_20206_());
        assertEquals(0.6F, mc.f_91074_.m_20206_());
        assertEquals(15.0F, ((IRagePlayer) player).improvedCombat$getRage());
        assertTrue(played(player.m_9236_(), SoundInit.FERAL_LEAP_GRAB.get()));
        assertTrue(mob.m_20068_() && mob.m_21525_());

        // Carried along, and on landing (fifth leap tick, on the ground) stunned, with rage, a speed buff and the cooldown.
        tick(5);
        assertFalse(data.leaping || ClientFeralLeapState.isLeaping);
        assertFalse(mob.m_20068_());
        assertTrue(mob.m_21023_(MobEffects.f_19597_) && mob.m_21525_());
        assertEquals(25.0F, ((IRagePlayer) player).improvedCombat$getRage());
        assertEquals(8.0, player.m_21133_(Attributes.f_22283_));
        assertEquals(240, data.cooldownTicks);
        assertTrue(ClientFeralLeapState.cooldownTicks > 230);
        assertSame(clientCopy(mob), ClientDashLock.getTarget());
        assertEquals(1, player.m_21205_().m_41773_());

        // The stunned mob deals no damage.
        player.m_6469_(player.m_269291_().m_269333_(mob), 4.0F);
        assertEquals(20.0F, player.m_21223_());

        // Next leap, once the cooldown is over: putting a claw away mid-leap cancels it and frees the carried mob.
        tick(240);
        player.m_20260_(true);
        tick(1);
        press(mc.f_91066_.f_92096_);
        assertTrue(data.leaping && mob.m_20068_());
        mc.f_91066_.f_92090_.m_7249_(false);
        tick(2);
        mc.f_91074_.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        tick(1);
        assertFalse(data.leaping || ClientFeralLeapState.isLeaping || mob.m_20068_() || mob.m_21525_());
        // The leap poses blend out, and both sides get their full size back.
        tick(1);
        assertTrue(FeralLeapAnimationState.recovering && FeralLeap3PState.recovering);
        assertEquals(1.8F, player.m_20206_());
        assertEquals(1.8F, mc.f_91074_.m_20206_());
    }
}
