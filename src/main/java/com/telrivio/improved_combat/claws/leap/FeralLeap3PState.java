/*
 * Drives a third-person leap pose from four parts: a fixed target rotation for the body, head,
 * arms and legs, a weight that eases that pose in and out, a tilt driven by velocity, and small
 * sway offsets for each limb. startLeap opens a blend-in. stopLeap, called from
 * ClientFeralLeapState.clientTick when a leap ends, opens a recovery. clientTick advances
 * whichever ramp is running and recomputes the sway outputs raX through llZ every tick. The
 * tunable fields can be changed at runtime, and resetToDefaults restores them from the DEF_
 * constants.
 */
package com.telrivio.improved_combat.claws.leap;

import net.minecraft.util.Mth;

public final class FeralLeap3PState {

  private FeralLeap3PState() {}

    public static final float POSE_BODY_Z       =  1.0000f;
    public static final float POSE_BODY_PITCH   = -0.1309f;

    public static final float POSE_HEAD_PITCH   = -0.3927f;

    public static final float POSE_RIGHT_ARM_PITCH = -2.3421f;
    public static final float POSE_RIGHT_ARM_YAW   =  0.8249f;
    public static final float POSE_RIGHT_ARM_ROLL  =  0.1669f;

    public static final float POSE_LEFT_ARM_PITCH  = -2.6680f;
    public static final float POSE_LEFT_ARM_YAW    = -0.8529f;
    public static final float POSE_LEFT_ARM_ROLL   = -0.1534f;

    public static final float POSE_RIGHT_LEG_PITCH =  0.0436f;
    public static final float POSE_RIGHT_LEG_YAW   =  0.0000f;
    public static final float POSE_RIGHT_LEG_ROLL  =  0.1309f;

    public static final float POSE_LEFT_LEG_PITCH  =  0.0000f;
    public static final float POSE_LEFT_LEG_YAW    =  0.0000f;
    public static final float POSE_LEFT_LEG_ROLL   = -0.1745f;

  /**
   * This is the upper bound for both tilt caps, so an edited tiltCapUp or tiltCapDown is never
   * used above 87.5 degrees.
   */
  public static final float MAX_TILT_RAD = (float) Math.toRadians(87.5);

  /**
   * Radians of tilt per unit of vertical velocity. Only computeTilt reads it.
   */
  public static float velInfluence = 2.5f;

  public static float tiltCapUp = (float) Math.toRadians(40.0);
  public static float tiltCapDown = (float) Math.toRadians(55.0);

  /**
   * Scale of every sway output. clientTick multiplies it into each limb value, so 0 turns sway
   * off.
   */
  public static float swayMagnitude = 0.08f;
  public static float swaySpeed = 0.04f;
  public static float swaySmooth = 0.12f;

  /**
   * Tick lengths of the blend-in and recovery ramps. blendFactor treats any value below 1 as 1.
   */
  public static float blendInTicks = 5f;
  public static float blendOutTicks = 6f;

  public static final float DEF_VEL_INFLUENCE = 2.5f;
  public static final float DEF_TILT_CAP_UP = (float) Math.toRadians(40.0);
  public static final float DEF_TILT_CAP_DOWN = (float) Math.toRadians(55.0);
  public static final float DEF_SWAY_MAGNITUDE = 0.08f;
  public static final float DEF_SWAY_SPEED = 0.04f;
  public static final float DEF_SWAY_SMOOTH = 0.12f;
  public static final float DEF_BLEND_IN_TICKS = 5f;
  public static final float DEF_BLEND_OUT_TICKS = 6f;

  /**
   * Restores every tunable field above to its DEF_ value and leaves the blend and sway state as it
   * is.
   */
  public static void resetToDefaults() {
    velInfluence = DEF_VEL_INFLUENCE;
    tiltCapUp = DEF_TILT_CAP_UP;
    tiltCapDown = DEF_TILT_CAP_DOWN;
    swayMagnitude = DEF_SWAY_MAGNITUDE;
    swaySpeed = DEF_SWAY_SPEED;
    swaySmooth = DEF_SWAY_SMOOTH;
    blendInTicks = DEF_BLEND_IN_TICKS;
    blendOutTicks = DEF_BLEND_OUT_TICKS;
  }

  /**
   * startLeap and stopLeap set these two flags. clientTick clears each one once its tick counter
   * reaches the matching length.
   */
  public static boolean blending = false;

  public static boolean recovering = false;

  public static float blendTick = 0f;

  public static float recoverTick = 0f;

    private static float raSwayX = 0, raSwayZ = 0;
    private static float raTargX = 0, raTargZ = 0;
    private static float raPhaseX = 0f, raPhaseZ = 1.5707964f;

    private static float laSwayX = 0, laSwayZ = 0;
    private static float laTargX = 0, laTargZ = 0;
    private static float laPhaseX = 2.3561945f, laPhaseZ = 0.7853982f;

    private static float rlSwayX = 0, rlSwayZ = 0;
    private static float rlTargX = 0, rlTargZ = 0;
    private static float rlPhaseX = 3.455752f, rlPhaseZ = 5.0265484f;

    private static float llSwayX = 0, llSwayZ = 0;
    private static float llTargX = 0, llTargZ = 0;
    private static float llPhaseX = 0.9424778f, llPhaseZ = 5.969026f;

    /**
     * Each limb axis gets its own step per tick and its own starting phase, so the limbs never
     * sway in step with each other.
     */
    private static final float RA_FREQ_X = 0.211f, RA_FREQ_Z = 0.307f;
    private static final float LA_FREQ_X = 0.239f, LA_FREQ_Z = 0.351f;
    private static final float RL_FREQ_X = 0.333f, RL_FREQ_Z = 0.257f;
    private static final float LL_FREQ_X = 0.378f, LL_FREQ_Z = 0.227f;
    /** 1000π holds whole periods of both sway terms (1.618 × 500 = 809), so wrapping there is seamless. */
    private static final float PHASE_WRAP = 1000f * (float) Math.PI;

    public static float raX = 0, raZ = 0;
    public static float laX = 0, laZ = 0;
    public static float rlX = 0, rlZ = 0;
    public static float llX = 0, llZ = 0;

  /**
   * Restarts the blend-in from zero even if a recovery was still running, so the weight drops from
   * its recovery value back to 0.
   */
  public static void startLeap() {
    blending = true;
    recovering = false;
    blendTick = 0f;
    recoverTick = 0f;
    raSwayX = 0;
    raSwayZ = 0;
    laSwayX = 0;
    laSwayZ = 0;
    rlSwayX = 0;
    rlSwayZ = 0;
    llSwayX = 0;
    llSwayZ = 0;
  }

  /**
   * Recovery starts from full weight. blendFactor only reaches this branch once isLeaping is
   * false, because an ongoing leap past the blend-in returns 1 first.
   */
  public static void stopLeap() {
    blending = false;
    recovering = true;
    recoverTick = 0f;
  }

  /**
   * True whenever blendFactor could return more than 0, because each branch of blendFactor that is
   * not 0 needs one of these three conditions.
   */
  public static boolean isActive() {
    return blending || recovering || ClientFeralLeapState.isLeaping;
  }

  /**
   * Branches are checked in priority order: an ongoing leap past the blend-in gives 1, then the
   * blend-in ramps up, then the recovery ramps down. For example, blendInTicks 5 with blendTick 2
   * gives 0.4, and blendOutTicks 6 with recoverTick 3 gives 0.5.
   */
  public static float blendFactor() {
    if (ClientFeralLeapState.isLeaping && !blending) {
      return 1f;
    }
    if (blending) {
      return Mth.m_14036_(blendTick / Math.max(1f, blendInTicks), 0f, 1f);
    }
    if (recovering) {
      return Mth.m_14036_(1f - (recoverTick / Math.max(1f, blendOutTicks)), 0f, 1f);
    }
    return 0f;
  }

  /**
   * A negative yVelocity gives a positive tilt capped by tiltCapDown, and a positive one gives a
   * negative tilt capped by tiltCapUp. For example, -0.5 gives a raw value of 1.25, clamped to
   * about 0.96 (55 degrees). A value of 0.2 gives -0.5, which is inside the 40 degree cap. A cap
   * set below 0 becomes 0 and removes tilt in that direction.
   */
  public static float computeTilt(float yVelocity) {
    float raw = -yVelocity * velInfluence;
    float capUp = Mth.m_14036_(tiltCapUp, 0f, MAX_TILT_RAD);
    float capDown = Mth.m_14036_(tiltCapDown, 0f, MAX_TILT_RAD);
    return raw < 0 ? Mth.m_14036_(raw, -capUp, 0f) : Mth.m_14036_(raw, 0f, capDown);
  }

  /**
   * Each ramp clamps its counter to the exact length on its final tick. A fractional length such
   * as 4.5 therefore ends after five ticks with the counter at 4.5.
   */
  public static void clientTick() {
    if (blending) {
      blendTick++;
      if (blendTick >= blendInTicks) {
        blending = false;
        blendTick = blendInTicks;
      }
    }
    if (recovering) {
      recoverTick++;
      if (recoverTick >= blendOutTicks) {
        recovering = false;
        recoverTick = blendOutTicks;
      }
    }

    // Phases advance every tick, whether or not a leap is active, and wrap so they stay small.
    raPhaseX = (raPhaseX + RA_FREQ_X) % PHASE_WRAP;
    raPhaseZ = (raPhaseZ + RA_FREQ_Z) % PHASE_WRAP;
    laPhaseX = (laPhaseX + LA_FREQ_X) % PHASE_WRAP;
    laPhaseZ = (laPhaseZ + LA_FREQ_Z) % PHASE_WRAP;
    rlPhaseX = (rlPhaseX + RL_FREQ_X) % PHASE_WRAP;
    rlPhaseZ = (rlPhaseZ + RL_FREQ_Z) % PHASE_WRAP;
    llPhaseX = (llPhaseX + LL_FREQ_X) % PHASE_WRAP;
    llPhaseZ = (llPhaseZ + LL_FREQ_Z) % PHASE_WRAP;

    // Two sines with a frequency ratio of 1.618 give an irregular wobble. Their weights sum to 1,
    // so each output stays within plus or minus swayMagnitude.
    raX = swayMagnitude * (0.6f * Mth.m_14031_(raPhaseX) + 0.4f * Mth.m_14031_(raPhaseX * 1.618f));
    raZ = swayMagnitude * (0.6f * Mth.m_14031_(raPhaseZ) + 0.4f * Mth.m_14031_(raPhaseZ * 1.618f));

    laX = swayMagnitude * (0.6f * Mth.m_14031_(laPhaseX) + 0.4f * Mth.m_14031_(laPhaseX * 1.618f));
    laZ = swayMagnitude * (0.6f * Mth.m_14031_(laPhaseZ) + 0.4f * Mth.m_14031_(laPhaseZ * 1.618f));

    rlX = swayMagnitude * (0.6f * Mth.m_14031_(rlPhaseX) + 0.4f * Mth.m_14031_(rlPhaseX * 1.618f));
    rlZ = swayMagnitude * (0.6f * Mth.m_14031_(rlPhaseZ) + 0.4f * Mth.m_14031_(rlPhaseZ * 1.618f));

    llX = swayMagnitude * (0.6f * Mth.m_14031_(llPhaseX) + 0.4f * Mth.m_14031_(llPhaseX * 1.618f));
    llZ = swayMagnitude * (0.6f * Mth.m_14031_(llPhaseZ) + 0.4f * Mth.m_14031_(llPhaseZ * 1.618f));
  }
}
