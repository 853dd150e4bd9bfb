package com.telrivio.improved_combat.claws;

/**
 * The local player is cast to this interface when a rage sync packet arrives.
 */
public interface IRagePlayer {
    float improvedCombat$getRage();
    void improvedCombat$setRage(float rage);
    void improvedCombat$addRage(float amount);

    /**
     * Adds rage from a hit, subject to a per-swing cooldown.
     */
    void improvedCombat$addHitRage(float amount);

    /**
     * Returns true if still on rage cooldown (not ready for new hit rage).
     */
    boolean improvedCombat$isHitRageCooldown();
}
