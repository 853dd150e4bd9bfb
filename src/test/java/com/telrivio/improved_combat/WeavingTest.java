/*
 * Loads the mod once through Launcher, then builds a ServerPlayer and checks that it implements
 * each of the mod's player state interfaces and that two calls to m_8119_ lower the shield
 * recovery counter set through IPlayerCharge.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.telrivio.improved_combat.claws.IClawSwingState;
import com.telrivio.improved_combat.claws.IRagePlayer;
import com.telrivio.improved_combat.claws.dash.IDashState;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The agent weaves the mod's mixins into the stand-in Minecraft classes as they load. */
class WeavingTest {
    @BeforeAll
    static void loadMod() {
        // Must run before any ServerPlayer is built, since the mod's interfaces only appear on
        // classes loaded after this.
        Launcher.load();
    }

    @Test
    void playerTickCountsDownShieldRecovery() {
        ServerPlayer player = new ServerPlayer(new ServerLevel(), UUID.randomUUID());
        assertInstanceOf(IDashState.class, player);
        assertInstanceOf(IRagePlayer.class, player);
        assertInstanceOf(IClawSwingState.class, player);
        IPlayerCharge charge = assertInstanceOf(IPlayerCharge.class, player);

        // Starting at 3, two player ticks should leave 1.
        charge.improvedCombat$setShieldRecoveryTicks(3);
        player.m_8119_();
        player.m_8119_();

        // PlayerMixin's tick HEAD takes one recovery tick off per player tick.
        assertEquals(1, charge.improvedCombat$getShieldRecoveryTicks());
    }
}
