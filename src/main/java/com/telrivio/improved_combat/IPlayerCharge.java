package com.telrivio.improved_combat;

/**
 * Extra per-player combat state, implemented via Mixin.
 */
public interface IPlayerCharge {
    /**
     * The improvedCombat$ prefix keeps these mixin-added methods from clashing with members of the
     * target class.
     */
    float improvedCombat$getTrueCharge(float partialTicks);

    void improvedCombat$setAutoAttacking(boolean value);
    boolean improvedCombat$isAutoAttacking();

    void improvedCombat$setMining(boolean value);
    boolean improvedCombat$isMining();

    /** Shield recovery countdown, in ticks. */
    void improvedCombat$setShieldRecoveryTicks(int ticks);
    int  improvedCombat$getShieldRecoveryTicks();
}
