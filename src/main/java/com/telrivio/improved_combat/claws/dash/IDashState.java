package com.telrivio.improved_combat.claws.dash;

import net.minecraft.world.phys.Vec3;

/**
 * Duck interface exposing an entity's dash state.
 */
public interface IDashState {
    /**
     * The improvedCombat$ prefix keeps these methods from clashing with other members of the
     * implementing class.
     */
    void improvedCombat$startDash(Vec3 lookDirection, float damage);
    void improvedCombat$stopDash();
    boolean improvedCombat$isDashing();
    boolean improvedCombat$canDash();
}
