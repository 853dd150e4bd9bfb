package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrex.parcool.common.action.impl.FastRun;
import com.alrex.parcool.common.capability.IStamina;
import com.alrex.parcool.common.capability.Parkourability;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;
import com.telrivio.improved_combat.compat.IntegrationMixinPlugin;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The tests run with the integrations' mods listed in -Dstandin.mods (pom.xml), so their mixins are woven. */
class IntegrationMixinTest {
    @Test
    void fastRunStopsDuringFeralLeap() {
        ServerPlayer player = new ServerPlayer(new ServerLevel(), UUID.randomUUID());
        player.m_6858_(true);
        FastRun fastRun = new FastRun();
        Parkourability parkourability = new Parkourability();
        IStamina stamina = () -> false;
        assertTrue(fastRun.canContinue(player, parkourability, stamina));

        FeralLeapTracker.get(player).leaping = true;

        assertFalse(fastRun.canContinue(player, parkourability, stamina));
        assertFalse(fastRun.canStart(player, parkourability, stamina, ByteBuffer.allocate(0)));
    }

    @Test
    void integrationMixinAppliesOnlyWithItsMod() {
        IntegrationMixinPlugin plugin = new IntegrationMixinPlugin();
        assertTrue(plugin.shouldApplyMixin("com.alrex.parcool.common.action.impl.FastRun",
                "com.telrivio.improved_combat.parcool.mixin.FastRunMixin"));
        // Dungeons Now Loading is not listed, so a mixin gated on it is skipped.
        assertFalse(plugin.shouldApplyMixin("com.example.LifeStealerItem",
                "com.telrivio.improved_combat.mixin.LifeStealerItemMixin"));
    }
}
