/*
 * Declares the Life Stealer settings as one ForgeConfigSpec: fatigue balance, heart particle
 * density, action bar and HUD bar display, and particle lifetimes. Every value is defined on one
 * shared builder in textual order, and that order fixes the key order in the config file. SPEC is
 * built last, so it holds every entry declared above it. A value declared after SPEC would not be
 * part of the spec.
 */
package com.telrivio.improved_combat.lifestealer;

import net.minecraftforge.common.ForgeConfigSpec;

public class LifeStealerConfig {

    /**
     * Static fields initialise in textual order, so this builder must come before every define
     * call that uses it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ═══════════════════════════════════════════════
    //  BALANCE
    // ═══════════════════════════════════════════════

    public static final ForgeConfigSpec.DoubleValue EFFICIENCY_FLOOR = BUILDER
            .comment("Minimum heal efficiency at max fatigue (0.0 = heals nothing when fully fatigued). Default 0.0.")
            .defineInRange("efficiencyFloor", 0.0, 0.0, 1.0);

    /**
     * Chooses which of the next two capacity values applies; the other is ignored. By the wording
     * of its comment, the default 2.0 on a wielder with 20 max health gives a 40 HP capacity.
     */
    public static final ForgeConfigSpec.EnumValue<FatigueCapacityMode> FATIGUE_CAPACITY_MODE = BUILDER
            .comment("How fatigue capacity is calculated.",
                    "FIXED = flat HP amount (see fatigueCapacityHP).",
                    "PERCENT_OF_MAX_HEALTH = fraction of the wielder's max health (see fatigueCapacityMaxHealthPercent).")
            .defineEnum("fatigueCapacityMode", FatigueCapacityMode.PERCENT_OF_MAX_HEALTH);

    /**
     * The lower bound of 0.1 means a FIXED capacity can never be set to zero or below.
     */
    public static final ForgeConfigSpec.DoubleValue FATIGUE_CAPACITY_HP = BUILDER
            .comment("FIXED mode: HP of healing needed to go from fully rested to fully fatigued. Default 10.")
            .defineInRange("fatigueCapacityHP", 10.0, 0.1, 10000.0);

    /**
     * Allowed range is 0.01 to 100 times max health.
     */
    public static final ForgeConfigSpec.DoubleValue FATIGUE_CAPACITY_MAX_HEALTH_PERCENT = BUILDER
            .comment("PERCENT_OF_MAX_HEALTH mode: fatigue capacity as a fraction of max health (1.0 = 100%). Default 2.0.")
            .defineInRange("fatigueCapacityMaxHealthPercent", 2.0, 0.01, 100.0);

    /**
     * Turns FULL_HEALTH_PENALTY on or off; the fraction below is only described as adding fatigue
     * while this is true.
     */
    public static final ForgeConfigSpec.BooleanValue FULL_HEALTH_PENALTY_ENABLED = BUILDER
            .comment("If true, hitting at full health still adds fatigue, discouraging using it as a general weapon. Default true.")
            .define("fullHealthPenaltyEnabled", true);

    /**
     * Setting this to 0.0 makes full-health hits add no fatigue even while the penalty is enabled.
     */
    public static final ForgeConfigSpec.DoubleValue FULL_HEALTH_PENALTY = BUILDER
            .comment("Fatigue added per full-health hit, as a fraction of the fatigue bar (0.05 = 5%, 20 swings to max). Default 0.05.")
            .defineInRange("fullHealthPenalty", 0.05, 0.0, 1.0);

    /**
     * The value passed to defineInRange as the default is 8.0 seconds, and the allowed range is
     * 0.1 to 3600.
     */
    public static final ForgeConfigSpec.DoubleValue RECOVERY_SECONDS = BUILDER
            .comment("Seconds of not healing needed to recover from full fatigue to full efficiency. Default 4.")
            .defineInRange("recoverySeconds", 8.0, 0.1, 3600.0);

    /**
     * A value of 0.0 is allowed, so recovery may start on the tick right after a heal.
     */
    public static final ForgeConfigSpec.DoubleValue RECOVERY_DELAY_SECONDS = BUILDER
            .comment("Grace period after a heal before recovery starts. Default 4.")
            .defineInRange("recoveryDelaySeconds", 4.0, 0.0, 600.0);

    // ═══════════════════════════════════════════════
    //  EFFECTS
    // ═══════════════════════════════════════════════

    public static final ForgeConfigSpec.DoubleValue HEART_PARTICLES_PER_HP = BUILDER
            .comment("Heart particles spawned per 1 HP stolen (capped at 16). Default 1.0.")
            .defineInRange("heartParticlesPerHp", 1.0, 0.1, 16.0);

    // ═══════════════════════════════════════════════
    //  FEEDBACK & HUD
    // ═══════════════════════════════════════════════

    public static final ForgeConfigSpec.BooleanValue SHOW_STATE_ACTIONBAR = BUILDER
            .comment("Show efficiency percentage in the action bar on heal. Default true.")
            .define("showStateActionbar", true);

    /**
     * Controls the crosshair bar, while SHOW_STATE_ACTIONBAR separately controls the action-bar
     * text.
     */
    public static final ForgeConfigSpec.BooleanValue HUD_BAR_ENABLED = BUILDER
            .comment("Show the efficiency bar HUD near the crosshair when the Life Stealer is on the hotbar. Default true.")
            .define("hudBarEnabled", true);

    /**
     * Offsets are whole pixels measured from the screen centre and kept within the bounds given
     * here.
     */
    public static final ForgeConfigSpec.IntValue HUD_BAR_OFFSET_X = BUILDER
            .comment("Efficiency bar X offset from screen centre in pixels. Default 0.")
            .defineInRange("hudBarOffsetX", 0, -960, 960);

    public static final ForgeConfigSpec.IntValue HUD_BAR_OFFSET_Y = BUILDER
            .comment("Efficiency bar Y offset from screen centre in pixels. Default 40.")
            .defineInRange("hudBarOffsetY", 40, -540, 540);

    /**
     * Both opacities lie between 0.0 (invisible) and 1.0; this one applies when the item is in the
     * main hand, and the next one when it is only on the hotbar.
     */
    public static final ForgeConfigSpec.DoubleValue HUD_OPACITY_HELD = BUILDER
            .comment("Bar opacity when held in main hand. Default 1.0.")
            .defineInRange("hudOpacityHeld", 1.0, 0.0, 1.0);

    public static final ForgeConfigSpec.DoubleValue HUD_OPACITY_HOTBAR = BUILDER
            .comment("Bar opacity when on hotbar but not held. Default 0.65.")
            .defineInRange("hudOpacityHotbar", 0.65, 0.0, 1.0);

    public static final ForgeConfigSpec.BooleanValue HUD_PERCENT_ENABLED = BUILDER
            .comment("Show the efficiency percentage number below the bar. Default true.")
            .define("hudPercentEnabled", true);

    /**
     * These offsets are measured from the bar, not from the screen, so moving the bar also moves
     * the text.
     */
    public static final ForgeConfigSpec.IntValue HUD_PERCENT_OFFSET_X = BUILDER
            .comment("Percentage text X offset relative to bar centre. Default 0.")
            .defineInRange("hudPercentOffsetX", 0, -960, 960);

    public static final ForgeConfigSpec.IntValue HUD_PERCENT_OFFSET_Y = BUILDER
            .comment("Percentage text Y offset below the bar. Default 0.")
            .defineInRange("hudPercentOffsetY", 0, -540, 540);

    // ═══════════════════════════════════════════════
    //  PARTICLE LIFETIME
    // ═══════════════════════════════════════════════

    public static final ForgeConfigSpec.DoubleValue PARTICLE_LIFETIME_MIN_SECONDS = BUILDER
            .comment("Minimum stolen-heart particle lifetime in seconds. Default 6.")
            .defineInRange("particleLifetimeMinSeconds", 6.0, 0.5, 60.0);

    /**
     * Min and max are each bounded to 0.5 to 60 on their own; nothing here stops the minimum from
     * being set above the maximum.
     */
    public static final ForgeConfigSpec.DoubleValue PARTICLE_LIFETIME_MAX_SECONDS = BUILDER
            .comment("Maximum stolen-heart particle lifetime in seconds. Default 10.")
            .defineInRange("particleLifetimeMaxSeconds", 10.0, 0.5, 60.0);

    // ═══════════════════════════════════════════════
    //  BUILD
    // ═══════════════════════════════════════════════

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * defineEnum stores these constant names in the config file, so renaming a constant changes
     * which values the file accepts.
     */
    public enum FatigueCapacityMode {
        FIXED,
        PERCENT_OF_MAX_HEALTH
    }
}
