package com.telrivio.improved_combat.compat.mutantmonsters;

/**
 * Static flag shared by the Mutant Monsters integration.
 */
public final class MutantZombieThrowLock {
    /**
     * One flag shared across every zombie and level. It is a plain field with no synchronization.
     */
    private static boolean locked = false;

    private MutantZombieThrowLock() {
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }
}
