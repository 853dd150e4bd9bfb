/*
 * JUnit tests for the integration mixins, run with the other mods' classes present so the mixins
 * are applied. Each test drives the other mod's code directly (ParCool's FastRun, a Mutant Zombie
 * throw goal, Elenai Dodge's handler, a Tank attack goal) and checks that the mixin changes the
 * result. The throw-lock and tank tests also check that turning their Config switch off restores
 * the unchanged behaviour. The last test asks IntegrationMixinPlugin directly whether each mixin
 * applies, with the standin.mods property set and then cleared. restore resets both config
 * switches, the static throw lock and the client leap flag after every test.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrex.parcool.common.action.impl.FastRun;
import com.alrex.parcool.common.capability.IStamina;
import com.alrex.parcool.common.capability.Parkourability;
import com.elenai.elenaidodge2.client.animation.DodgeAnimator;
import com.elenai.elenaidodge2.util.DodgeHandler;
import com.majruszsdifficulty.entity.Tank;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;
import com.telrivio.improved_combat.compat.IntegrationMixinPlugin;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowLock;

import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** The tests run with the integrations' mods listed in -Dstandin.mods (pom.xml), so their mixins are woven. */
class IntegrationMixinTest {
    /**
     * A single 0.6 by 1.95 monster type shared by every target that hits creates.
     */
    private static final EntityType<Mob> MOB = new EntityType<>(MobCategory.MONSTER, 0.6F, 1.95F);

    /**
     * JUnit makes a new instance for each test, so these hold the values from just before that
     * test, and restore writes them back.
     */
    private final boolean throwLock = Config.MUTANT_ZOMBIE_THROW_DODGE_LOCK.get();
    private final boolean tankCheck = Config.TANK_NORMAL_ATTACK_DISTANCE_CHECK.get();

    @BeforeAll
    static void loadMod() {
        Launcher.load();
    }

    @AfterEach
    void restore() {
        Config.MUTANT_ZOMBIE_THROW_DODGE_LOCK.set(throwLock);
        Config.TANK_NORMAL_ATTACK_DISTANCE_CHECK.set(tankCheck);
        MutantZombieThrowLock.setLocked(false);
        ClientFeralLeapState.isLeaping = false;
    }

    @Test
    void fastRunStopsDuringFeralLeap() {
        ServerPlayer player = new ServerPlayer(new ServerLevel(), UUID.randomUUID());
        // The canContinue call just below shows FastRun running before the leap flag is set.
        player.m_6858_(true);
        FastRun fastRun = new FastRun();
        Parkourability parkourability = new Parkourability();
        // The single method of IStamina is given as a lambda that returns false.
        IStamina stamina = () -> false;
        assertTrue(fastRun.canContinue(player, parkourability, stamina));

        // On the server the mixin reads the per-player FeralLeapTracker.
        FeralLeapTracker.get(player).leaping = true;

        assertFalse(fastRun.canContinue(player, parkourability, stamina));
        assertFalse(fastRun.canStart(player, parkourability, stamina, ByteBuffer.allocate(0)));

        // On the client the leap is read from the client's own leap state.
        LocalPlayer local = SinglePlayer.start().f_91074_;
        local.m_6858_(true);
        assertTrue(fastRun.canContinue(local, parkourability, stamina));
        ClientFeralLeapState.isLeaping = true;
        assertFalse(fastRun.canContinue(local, parkourability, stamina));
    }

    @Test
    void mutantZombieThrowLocksDodgeUntilItHitsOrStops() {
        LocalPlayer local = SinglePlayer.start().f_91074_;
        ServerLevel level = SinglePlayer.serverLevel();
        MutantZombie zombie = new MutantZombie(new EntityType<>(MobCategory.MONSTER, 1.8F, 3.2F), level);
        level.m_7967_(zombie);
        zombie.m_6710_(SinglePlayer.serverPlayer());
        MutantZombie.ThrowAttackGoal goal = new MutantZombie.ThrowAttackGoal(zombie);

        // Starting the goal locks dodging; the packet reaches the client through the single-player
        // session.
        goal.m_8056_();
        assertFalse(dodges(local));
        goal.m_8037_();
        goal.m_8037_(); // the target is within reach on the second tick: the throw hits
        assertTrue(dodges(local));
        // Stopping the goal after the hit leaves the lock lifted for the second round.
        goal.m_8041_();

        goal.m_8056_();
        assertFalse(dodges(local));
        goal.m_8041_(); // a throw stopped before it hits lifts the lock too
        assertTrue(dodges(local));

        Config.MUTANT_ZOMBIE_THROW_DODGE_LOCK.set(false);
        // With the switch off, starting a throw never locks dodging.
        goal.m_8056_();
        assertTrue(dodges(local));
    }

    @Test
    void tankNormalAttackMissesBeyondThreeBlocks() {
        SinglePlayer.start();
        Tank tank = new Tank(new EntityType<>(MobCategory.MONSTER, 1.4F, 2.7F), SinglePlayer.serverLevel());
        SinglePlayer.serverLevel().m_7967_(tank);
        Tank.TankMeleeAttackGoal goal = new Tank.TankMeleeAttackGoal(tank);

        // 3.1 blocks is beyond the check, so the normal attack misses while the heavy attack still
        // lands; exactly 3.0 counts as in range.
        assertFalse(hits(goal::useNormalAttack, 3.1));
        assertTrue(hits(goal::useHeavyAttack, 3.1));
        assertTrue(hits(goal::useNormalAttack, 3.0));
        Config.TANK_NORMAL_ATTACK_DISTANCE_CHECK.set(false);
        assertTrue(hits(goal::useNormalAttack, 3.1));
    }

    @Test
    void integrationMixinsAreSkippedWithoutTheirMods() {
        IntegrationMixinPlugin plugin = new IntegrationMixinPlugin();
        String pkg = "com.telrivio.improved_combat.";
        // Mixin class mapped to its target. Each pair applies while standin.mods lists the mods.
        Map<String, String> targets = Map.of(
                pkg + "parcool.mixin.FastRunMixin", "com.alrex.parcool.common.action.impl.FastRun",
                pkg + "mixin.mutantmonsters.ThrowAttackGoalMixin", "fuzs.mutantmonsters.world.entity.ai.goal.AnimationGoal",
                pkg + "mixin.mutantmonsters.ThrowAttackTickMixin", "fuzs.mutantmonsters.world.entity.mutant.MutantZombie$ThrowAttackGoal",
                pkg + "mixin.elenaidodge.DodgeHandlerMixin", "com.elenai.elenaidodge2.util.DodgeHandler",
                pkg + "mixin.majruszsdifficulty.TankMeleeAttackMixin", "com.majruszsdifficulty.entity.Tank$TankMeleeAttackGoal",
                pkg + "mixin.PrimitiveClubItemMixin", "com.github.alexmodguy.alexscaves.server.item.PrimitiveClubItem");
        targets.forEach((mixin, target) -> assertTrue(plugin.shouldApplyMixin(target, mixin), mixin));

        // The stand-in's mod list reads standin.mods at each call, so clearing it unlists every integration's mod.
        String mods = System.clearProperty("standin.mods");
        try {
            targets.forEach((mixin, target) -> assertFalse(plugin.shouldApplyMixin(target, mixin), mixin));
            // A mixin that is not an integration still applies with no mods listed.
            assertTrue(plugin.shouldApplyMixin("net.minecraft.world.entity.player.Player", pkg + "mixin.PlayerMixin"));
        } finally {
            System.setProperty("standin.mods", mods);
        }
    }

    /** A forward dodge on the client: true when it launched the local player. */
    private static boolean dodges(LocalPlayer player) {
        // Velocity is cleared first, so any upward y afterward comes from the dodge itself.
        player.m_20256_(Vec3.f_82478_);
        DodgeHandler.handleDodge(DodgeAnimator.DodgeDirection.FORWARD);
        return player.m_20184_().f_82480_ > 0;
    }

    /** Whether the attack wounds a fresh mob standing that many blocks from the tank (at the origin). */
    private static boolean hits(Consumer<LivingEntity> attack, double distance) {
        Mob target = new Mob(MOB, SinglePlayer.serverLevel()) {};
        // Only the target is moved, so distance is measured along x from the tank.
        target.m_6034_(distance, 0, 0);
        SinglePlayer.serverLevel().m_7967_(target);
        attack.accept(target);
        // Any damage counts as a hit, so a fresh mob at full health is used each time.
        return target.m_21223_() < target.m_21233_();
    }
}
