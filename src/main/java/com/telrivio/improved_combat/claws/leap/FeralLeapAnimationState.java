/*
 * Produces a two-stage transform for the leaping arm. Over the first 3 ticks it eases from rest to
 * the windup pose, then over 8 more ticks from the windup pose to the reach pose, with vertical
 * velocity shifting ty and the left side mirrored. startLeapAnim restarts the clock, and
 * clientTick advances it, holding at 11, and runs a 6-tick recovery. stopLeapAnim, called from
 * ClientFeralLeapState.clientTick, captures the current right-side pose into endPose before the
 * recovery begins.
 */
package com.telrivio.improved_combat.claws.leap;

import net.minecraft.util.Mth;

public final class FeralLeapAnimationState {

  private FeralLeapAnimationState() {}

    public static float phaseTick = 0f;

    public static boolean leapAnimating = false;

    /**
     * Nothing in this class sets this field. stopLeapAnim passes it to sample when it captures
     * endPose.
     */
    public static float currentYVelocity = 0f;

    public static boolean recovering = false;

    public static float recoveryTick = 0f;

    public static final int RECOVERY_TICKS = 6;

    public static FrameSample endPose = new FrameSample(0, 0, 0, 0, 0, 0);

    public static final float WINDUP_TICKS = 3.0f;
    public static final float WINDUP_TX    = 0.00f;
    public static final float WINDUP_TY    = 0.00f;
    public static final float WINDUP_TZ    = 0.10f;
    public static final float WINDUP_PITCH = 15.00f;
    public static final float WINDUP_YAW   = 0.00f;
    public static final float WINDUP_ROLL  = 0.00f;

    public static final float REACH_TICKS  = 8.0f;
    public static final float REACH_TX     = 0.00f;
    public static final float REACH_TY     = 0.25f;
    public static final float REACH_TZ     = -0.30f;
    public static final float REACH_PITCH  = -20.00f;
    public static final float REACH_YAW    = 0.00f;
    public static final float REACH_ROLL   = 0.00f;

    public static final float Y_VELOCITY_INFLUENCE = 0.30059522f;

  /**
   * For example, tick 1.5 is eased to 0.5 of the windup, giving pitch 7.5 and tz 0.05. Tick 7 is
   * halfway through the reach, giving pitch -2.5, ty 0.125 and tz -0.1. After that, yVel clamped
   * to the range -1 to 1 adds up to about 0.30 either way to ty.
   */
  public static FrameSample sample(float tick, boolean right, float yVel) {
    float tx;
    float ty;
    float tz;
    float pitch;
    float yaw;
    float roll;

    if (tick < WINDUP_TICKS) {
      float p = ease(tick / Math.max(1f, WINDUP_TICKS));
      tx = Mth.m_14179_(p, 0f, WINDUP_TX);
      ty = Mth.m_14179_(p, 0f, WINDUP_TY);
      tz = Mth.m_14179_(p, 0f, WINDUP_TZ);
      pitch = Mth.m_14179_(p, 0f, WINDUP_PITCH);
      yaw = Mth.m_14179_(p, 0f, WINDUP_YAW);
      roll = Mth.m_14179_(p, 0f, WINDUP_ROLL);
    } else {
      float p = ease((tick - WINDUP_TICKS) / Math.max(1f, REACH_TICKS));
      tx = Mth.m_14179_(p, WINDUP_TX, REACH_TX);
      ty = Mth.m_14179_(p, WINDUP_TY, REACH_TY);
      tz = Mth.m_14179_(p, WINDUP_TZ, REACH_TZ);
      pitch = Mth.m_14179_(p, WINDUP_PITCH, REACH_PITCH);
      yaw = Mth.m_14179_(p, WINDUP_YAW, REACH_YAW);
      roll = Mth.m_14179_(p, WINDUP_ROLL, REACH_ROLL);
    }

    ty += Mth.m_14036_(yVel, -1f, 1f) * Y_VELOCITY_INFLUENCE;

    // The left side negates tx, yaw and roll, which mirrors the right side. Both sides share ty,
    // tz and pitch.
    int sign = right ? 1 : -1;
    return new FrameSample(sign * tx, ty, tz, pitch, sign * yaw, sign * roll);
  }

    public record FrameSample(float tx, float ty, float tz, float pitch, float yaw, float roll) {
    }

  /**
   * Smoothstep applied to a clamped t, so motion starts and ends at zero speed and ticks past the
   * end of a stage hold its final pose.
   */
  private static float ease(float t) {
    t = Mth.m_14036_(t, 0f, 1f);
    return t * t * (3f - 2f * t);
  }

  public static void startLeapAnim() {
    phaseTick = 0f;
    leapAnimating = true;
    recovering = false;
    recoveryTick = 0f;
  }

  /**
   * Does nothing unless the arm is animating, so repeated calls never restart the recovery or
   * overwrite endPose.
   */
  public static void stopLeapAnim() {
    if (leapAnimating) {
      endPose = sample(phaseTick, true, currentYVelocity);
      leapAnimating = false;
      recovering = true;
      recoveryTick = 0f;
    }
  }

  public static void clientTick() {
    if (leapAnimating) {
      phaseTick++;
      float total = WINDUP_TICKS + REACH_TICKS;
      if (phaseTick > total)
        phaseTick = total;
    }

    if (recovering) {
      recoveryTick++;
      // Unlike phaseTick, which holds at its end, recoveryTick goes back to 0 when the recovery
      // finishes.
      if (recoveryTick >= RECOVERY_TICKS) {
        recovering = false;
        recoveryTick = 0f;
      }
    }
  }
}
