// Stand-in for ParCool's com.alrex.parcool.common.action.impl.FastRun: the start/continue checks the mod's mixin hooks; not the real class.
package com.alrex.parcool.common.action.impl;

import com.alrex.parcool.common.capability.IStamina;
import com.alrex.parcool.common.capability.Parkourability;

import java.nio.ByteBuffer;

import net.minecraft.world.entity.player.Player;

public class FastRun {
    /** Fast running goes on while the player sprints and has stamina left. */
    public boolean canContinue(Player player, Parkourability parkourability, IStamina stamina) {
        return player.m_20142_() && !stamina.isExhausted();
    }

    public boolean canStart(Player player, Parkourability parkourability, IStamina stamina, ByteBuffer startInfo) {
        return canContinue(player, parkourability, stamina);
    }
}
