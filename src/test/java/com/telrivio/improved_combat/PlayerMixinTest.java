/*
 * Exercises the player's attack charge, criticals, sweeps, shield recovery and armour wear with a
 * real server player and Zombie mobs, in a fresh single-player game per test. tick advances the
 * level clock, then the player, then any listed entities, so charge and cooldowns grow exactly one
 * step per pass. The charge is read through IPlayerCharge, cast from the player, beside the
 * vanilla value from m_36403_, to show where the two differ.
 */
package com.telrivio.improved_combat;

import static com.telrivio.improved_combat.CombatRulesTest.raiseShield;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** PlayerMixin woven into the stand-in Player: attacks, ticks and hits run as the server runs them. */
class PlayerMixinTest {
    private ServerLevel level;
    private ServerPlayer player;

    /**
     * A 0.6 by 1.95 monster, also used by VanillaMixinsTest, that adds itself to the level at (x,
     * 0, z) when built. The player stands at the origin, so z 1.5 puts the mob within reach along
     * +z.
     */
    static class Zombie extends Mob {
        Zombie(ServerLevel level, double x, double z) {
            super(new EntityType<Zombie>(MobCategory.MONSTER, 0.6F, 1.95F), level);
            m_6034_(x, 0, z);
            // Gets the same flag that startGame gives the player.
            m_6853_(true);
            level.m_7967_(this);
        }
    }

    @BeforeAll
    static void loadMod() {
        Launcher.load();
    }

    @BeforeEach
    void startGame() {
        SinglePlayer.start();
        level = SinglePlayer.serverLevel();
        player = SinglePlayer.serverPlayer();
        player.m_6853_(true);
    }

    private void tick(int ticks, Entity... others) {
        for (int i = 0; i < ticks; i++) {
            level.tickTime();
            player.m_8119_();
            for (Entity other : others) other.m_8119_();
        }
    }

    private IPlayerCharge charge() {
        // The player object itself carries the IPlayerCharge methods, so a plain cast reaches
        // them.
        return (IPlayerCharge) player;
    }

    private void hold(Item item, int sweeping) {
        ItemStack stack = new ItemStack(item);
        // A level of 0 leaves the stack unenchanted.
        if (sweeping > 0) stack.m_41663_(Enchantments.f_44983_, sweeping);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
    }

    @Test
    void chargeRisesToTwiceTheDelayAndIsCappedWhileBlocking() {
        // Twice the rounded m_36333_, in ticks, brings the true charge to its top of 2.0.
        tick(Math.round(player.m_36333_()) * 2);
        assertEquals(2.0F, charge().improvedCombat$getTrueCharge(0.0F), 1e-4F);
        assertEquals(1.0F, player.m_36403_(0.0F)); // vanilla's scale stays clamped

        raiseShield(player);
        // A raised shield caps the charge at 1.8, and the CrouchBlocking tag lowers the cap to
        // 1.4.
        assertEquals(1.8F, charge().improvedCombat$getTrueCharge(0.0F), 1e-4F);
        player.getPersistentData().m_128379_("CrouchBlocking", true);
        assertEquals(1.4F, charge().improvedCombat$getTrueCharge(0.0F), 1e-4F);
    }

    @Test
    void sprintingDoesNotStopACriticalHit() {
        Zombie zombie = new Zombie(level, 0, 1.5);
        tick(40);
        float damage = (float) player.m_21133_(Attributes.f_22281_);
        // Sprinting stays on while the flag is cleared and f_19789_ is made non-zero; under these
        // conditions the hit still lands as a critical.
        player.m_6858_(true);
        player.m_6853_(false);
        player.f_19789_ = 1.0F;

        player.m_5706_(zombie);

        // A critical multiplies the attack damage by 1.5, taken from the zombie's 20 HP.
        assertEquals(20.0F - damage * 1.5F, zombie.m_21223_(), 1e-4F);
    }

    @Test
    void aMissKeepsPartOfTheChargeAndASwitchKeepsAll() {
        float delay = player.m_36333_();
        player.m_36334_();
        // The kept charge is cut to whole ticks before dividing. With m_36333_ at 10, a miss keeps
        // (int) 6.6 = 6 ticks, or 0.6, and an auto-attack miss keeps (int) 5.8 = 5 ticks, or 0.5.
        assertEquals((int) (delay * 0.66F) / delay, player.m_36403_(0.0F), 1e-4F);
        charge().improvedCombat$setAutoAttacking(true);
        player.m_36334_();
        assertEquals((int) (delay * 0.58F) / delay, player.m_36403_(0.0F), 1e-4F);

        float before = player.m_36403_(0.0F);
        // Swapping to another item and ticking once adds exactly one tick of charge, 1 / delay, so
        // the switch kept all of it.
        hold(new Item(new Item.Properties()), 0);
        tick(1);
        assertEquals(before + 1 / delay, player.m_36403_(0.0F), 1e-4F);
    }

    @Test
    void swordSweepsOnlyAtFullChargeWithSweepingEdge() {
        Zombie target = new Zombie(level, 0, 1.5);
        Zombie beside = new Zombie(level, 1, 1.5);
        Item sword = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties());

        hold(sword, 0);
        // 60 ticks give full charge, but without Sweeping Edge the neighbour is not hit.
        tick(60, target, beside);
        player.m_5706_(target);
        assertEquals(20.0F, beside.m_21223_());

        hold(sword, 1);
        // One tick more than the delay is short of full charge, so even with Sweeping Edge there
        // is no sweep, no sweep sound and no particle sent.
        tick(Math.round(player.m_36333_()) + 1, target, beside);
        player.m_5706_(target);
        assertEquals(20.0F, beside.m_21223_());
        assertTrue(level.sounds.stream().noneMatch(s -> s.sound() == SoundEvents.f_12317_));
        assertTrue(level.sentParticles.isEmpty());

        // After 60 more ticks the charge is full and the sweep lands.
        tick(60, target, beside);
        float damage = (float) player.m_21133_(Attributes.f_22281_);
        player.m_5706_(target);
        // Sweeping Edge I's ratio 0.5 is halved.
        assertEquals(20.0F - (1.0F + 0.25F * damage), beside.m_21223_(), 1e-4F);
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12317_));
        assertEquals(1, level.sentParticles.size());
    }

    @Test
    void anAxeWithSweepingEdgeSweepsAtFullCharge() {
        Zombie target = new Zombie(level, 0, 1.5);
        Zombie beside = new Zombie(level, 1, 1.5);
        hold(new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()), 1);
        tick(80);
        float damage = (float) player.m_21133_(Attributes.f_22281_);

        // An attack on a target that can't be attacked is never made, so nothing is swept.
        player.m_5706_(new Zombie(level, 0, 1.5) {
            @Override
            public boolean m_6097_() {
                return false;
            }
        });
        assertEquals(20.0F, beside.m_21223_());

        player.m_5706_(target);

        // An axe's sweep is half the damage, halved again, and never less than 1.
        assertEquals(20.0F - Math.max(1.0F, damage * 0.5F / 2.0F), beside.m_21223_(), 1e-4F);
        assertEquals(1, level.sentParticles.size());
    }

    @Test
    void attackingWhileBlockingStartsShieldRecovery() {
        Zombie zombie = new Zombie(level, 0, 1.5);
        raiseShield(player);
        tick(10);
        assertTrue(player.m_21254_());

        player.m_5706_(zombie);

        // The recovery length is m_36333_ times 1.8, rounded up to whole ticks.
        assertEquals((int) Math.ceil(player.m_36333_() * 1.8F), charge().improvedCombat$getShieldRecoveryTicks());
    }

    @Test
    void armourAndShieldWearAtMostOnceASecond() {
        Zombie zombie = new Zombie(level, 0, 1.5);
        // A helmet with 100 durability, so each wear shows as its damage value.
        ItemStack helmet = new ItemStack(new Item(new Item.Properties().m_41503_(100)));
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        tick(20);

        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        // 11 ticks is under a second, so the second hit wears nothing and the damage stays at 1.
        tick(11);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        assertEquals(1, helmet.m_41773_());
        // Now 22 ticks have passed since the first wear, more than a second, so the third hit
        // wears the helmet again.
        tick(11);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        assertEquals(2, helmet.m_41773_());

        raiseShield(player);
        ItemStack shield = player.m_21206_();
        tick(11);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        tick(11);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        assertEquals(5, shield.m_41773_());
    }
}
