package com.telrivio.improved_combat.claws;

import net.minecraft.world.InteractionHand;

/**
 * Interface for tracking per-hand claw swing start times on entities.
 * Used to detect the start tick of a claw swing for animation triggering.
 */
public interface IClawSwingState {

    /** Returns the game tick when the given hand's swing started. */
    long improvedCombat$getClawSwingStart(InteractionHand hand);

    /** Records the start tick for a hand's swing. */
    void improvedCombat$startClawSwing(InteractionHand hand, long gameTick);

    /** Returns which hand last swung claws. */
    InteractionHand improvedCombat$getLastClawHand();
}
