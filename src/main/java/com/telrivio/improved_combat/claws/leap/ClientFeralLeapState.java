/*
 * Holds the client's leap flag and its leap and cooldown counters. clientTick counts the cooldown
 * down and the leap up; on the first tick after isLeaping clears, it stops both leap animations
 * and zeroes leapTicks.
 */
package com.telrivio.improved_combat.claws.leap;

public final class ClientFeralLeapState {

  private ClientFeralLeapState() {}

    public static boolean isLeaping = false;

    public static int leapTicks = 0;

    public static int cooldownTicks = 0;

    public static int cooldownTotal = 0;

  public static void clientTick() {
    if (cooldownTicks > 0) {
      cooldownTicks--;
    }

    if (isLeaping) {
      leapTicks++;
    } else if (leapTicks > 0) {
      FeralLeapAnimationState.stopLeapAnim();
      FeralLeap3PState.stopLeap();
      leapTicks = 0;
    }
  }

  public static void setCooldown(int ticks) {
    // cooldownTotal is only replaced by a longer value: with a total of 40 and 35 ticks left,
    // setCooldown(30) keeps the total at 40.
    if (ticks > cooldownTicks) {
      cooldownTotal = ticks;
    }
    cooldownTicks = ticks;
  }
}
