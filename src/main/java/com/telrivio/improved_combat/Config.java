/*
 * Declares the mod's Forge configuration. A static initializer walks one shared builder through
 * named sections, defining each option with its default, range or list validator, and then builds
 * the spec. The public value handles are read by other code when needed. The two string lists of
 * per-item weapon and shield overrides are parsed into lookup maps instead, and that parsing runs
 * only when Forge posts the config Loading event for this mod id. Until then both maps are empty,
 * and callers reach them through the two getters.
 */
package com.telrivio.improved_combat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "improved_combat", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * One builder is shared by the whole static initializer. Its push and pop calls decide which
     * section each define lands in, so their order sets both the file's nesting and each option's
     * section.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ==================== 1. COMBAT MECHANICS ====================
    public static final ForgeConfigSpec.BooleanValue EXCLUDE_PLAYERS_FROM_PER_SOURCE;
    /**
     * Raw list of id strings; elements are only checked to be strings, not that they name real
     * items.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BOW_SHAKING_BLACKLIST;
    /**
     * Bounded to zero or more, with Integer.MAX_VALUE as the upper bound, so non-negative is the
     * only limit enforced.
     */
    public static final ForgeConfigSpec.IntValue PASS_THROUGH_DYING_TICKS;

    // ==================== 2. KNOCKBACK CONTROL ====================
    public static final ForgeConfigSpec.IntValue AUTO_ATTACK_KB_COOLDOWN;
    public static final ForgeConfigSpec.IntValue SWARM_KB_THRESHOLD;
    public static final ForgeConfigSpec.IntValue SWARM_KB_COOLDOWN;
    public static final ForgeConfigSpec.BooleanValue AIR_KB_PLAYERS_ONLY;

    // ==================== 3. CUSTOM ITEM OVERRIDES ====================
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CUSTOM_WEAPON_STATS;
    /**
     * Parsed by bakeConfigs into SHIELD_CACHE, using the same semicolon-and-equals entry format as
     * CUSTOM_WEAPON_STATS.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CUSTOM_SHIELD_STATS;

    // ==================== 4. CLIENT VISUALS ====================
    public static final ForgeConfigSpec.BooleanValue SHOW_ORIGINAL_STATS_TOOLTIP;
    /**
     * Bounded to 0.0–2.0, so a threshold above 100% charge is allowed; the default 1.30 sits
     * inside that range.
     */
    public static final ForgeConfigSpec.DoubleValue DAGGER_CHARGE_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue SHOW_COMBAT_CHARGE_TEXT;

    // --- User-Adjustable Offsets for Crosshair Elements ---
    public static final ForgeConfigSpec.IntValue INDICATOR_OFFSET_X;
    /**
     * The X and Y offsets of the three crosshair elements are each bounded to -1000..1000, and
     * only SHIELD_OFFSET_Y has a non-zero default (-6).
     */
    public static final ForgeConfigSpec.IntValue INDICATOR_OFFSET_Y;
    public static final ForgeConfigSpec.IntValue SHIELD_OFFSET_X;
    public static final ForgeConfigSpec.IntValue SHIELD_OFFSET_Y;
    public static final ForgeConfigSpec.IntValue TEXT_OFFSET_X;
    public static final ForgeConfigSpec.IntValue TEXT_OFFSET_Y;

    // ==================== 5. HEALING CHANGES ====================
    public static final ForgeConfigSpec.BooleanValue ENABLE_HEALING_CHANGES;
    /**
     * Each healing sub-option is its own stored value. Reading one with get() does not consult
     * ENABLE_HEALING_CHANGES, even though its description calls that the master switch.
     */
    public static final ForgeConfigSpec.BooleanValue SATURATION_SET_NOT_STACK;
    public static final ForgeConfigSpec.BooleanValue COMBAT_NATURAL_REGEN;
    public static final ForgeConfigSpec.BooleanValue FAST_STARVATION;
    public static final ForgeConfigSpec.BooleanValue INTERRUPT_EATING_ON_HIT;
    public static final ForgeConfigSpec.BooleanValue FAST_LIQUIDS;
    /**
     * The interval options in this block have a lower bound of 1, so 0 is outside their allowed
     * range.
     */
    public static final ForgeConfigSpec.IntValue NATURAL_REGEN_INTERVAL;
    /**
     * Probability in 0.0–1.0; at the default 0.5, healing 1 health costs 1 hunger about half the
     * time, per its description.
     */
    public static final ForgeConfigSpec.DoubleValue NATURAL_REGEN_HUNGER_CHANCE;
    /**
     * Hunger floor bounded 0–20, the span of the food bar; default 7.
     */
    public static final ForgeConfigSpec.IntValue NATURAL_REGEN_MIN_HUNGER;
    public static final ForgeConfigSpec.IntValue STARVATION_INTERVAL;
    public static final ForgeConfigSpec.IntValue LIQUID_USE_DURATION;

    // ==================== 6. CLAWS ====================
    public static final ForgeConfigSpec.DoubleValue CLAWS_DASH_IMPULSE;
    /**
     * Unlike some other tick options, the dash cooldown may be 0. Its maximum of 6000 ticks is 300
     * seconds at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue CLAWS_DASH_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue CLAWS_DASH_AIRBORNE_REDUCTION;
    /**
     * The upper bound 99 is also the documented off value, so 99 is both the largest allowed cap
     * and the disable setting.
     */
    public static final ForgeConfigSpec.DoubleValue CLAWS_DASH_MAX_UPWARD_VELOCITY;
    public static final ForgeConfigSpec.BooleanValue CLAWS_DASH_LOCK_ENABLED;
    public static final ForgeConfigSpec.IntValue CLAWS_DASH_LOCK_TICKS;

    // Rage system — indicator position
    public static final ForgeConfigSpec.IntValue CLAWS_RAGE_INDICATOR_OFFSET_X;
    /**
     * Rage indicator offsets share the -1000..1000 bounds of the other indicators; the default Y
     * is 20.
     */
    public static final ForgeConfigSpec.IntValue CLAWS_RAGE_INDICATOR_OFFSET_Y;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_ON_HIT;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_ON_DASH_HIT;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_ON_BEING_HIT;
    /**
     * Minimum 1.0 rather than 0, unlike the rage-gain options just above it.
     */
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_HIT_COOLDOWN_CAP;
    public static final ForgeConfigSpec.IntValue CLAWS_RAGE_HIT_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue CLAWS_RAGE_DECAY_DELAY_TICKS;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_DECAY_AMOUNT;
    public static final ForgeConfigSpec.IntValue CLAWS_RAGE_DECAY_INTERVAL_TICKS;
    /**
     * Base and max scale are bounded independently, each to 0–100.
     */
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_BASE_SCALE;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue CLAWS_RAGE_DAMAGE_CAP;

    public static final ForgeConfigSpec.BooleanValue CLAWS_RAGE_INDICATOR_LINGER;
    public static final ForgeConfigSpec.BooleanValue CLAWS_PARTICLE_ENABLED;

    // Feral Leap
    public static final ForgeConfigSpec.DoubleValue FERAL_LEAP_SPEED;
    public static final ForgeConfigSpec.DoubleValue FERAL_LEAP_VERTICAL_IMPULSE;
    /**
     * The leap cooldown may be 0; stun ticks are capped at 600, while the attack speed bonus may
     * last up to 1200 ticks.
     */
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue FERAL_LEAP_RAGE_ON_GRAB;
    public static final ForgeConfigSpec.DoubleValue FERAL_LEAP_RAGE_ON_LAND;
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_STUN_TICKS;
    public static final ForgeConfigSpec.DoubleValue FERAL_LEAP_ATTACK_SPEED_BONUS;
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_ATTACK_SPEED_TICKS;
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_LOCK_TICKS;
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_INDICATOR_OFFSET_X;
    public static final ForgeConfigSpec.IntValue FERAL_LEAP_INDICATOR_OFFSET_Y;
    /**
     * Raw entity id strings; the default holds three ids, supplied as an immutable List.of.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FERAL_LEAP_NO_MOVE_BLACKLIST;

    // ==================== QUICK DRAW (offhand claw swap) ====================
    public static final ForgeConfigSpec.BooleanValue QUICK_DRAW_ENABLED;
    /**
     * Second-level switch. Per the case flags' own comments, cases 1 and 2 depend on both this and
     * QUICK_DRAW_ENABLED, while case 3 depends only on the master switch.
     */
    public static final ForgeConfigSpec.BooleanValue QUICK_DRAW_SWAP_FROM_INVENTORY;
    /** Case 1: place claw in an empty Inventorio utility slot near the selected slot. */
    public static final ForgeConfigSpec.BooleanValue QUICK_DRAW_CASE1_ENABLED;
    /** Case 2: swap existing offhand item to the slot the claw came from, then place claw there. */
    public static final ForgeConfigSpec.BooleanValue QUICK_DRAW_CASE2_ENABLED;
    /** Case 3: offhand already has a claw — auto-select it without moving items. */
    public static final ForgeConfigSpec.BooleanValue QUICK_DRAW_CASE3_ENABLED;

    // ==================== TANK ====================
    public static final ForgeConfigSpec.BooleanValue TANK_NORMAL_ATTACK_DISTANCE_CHECK;

    // ==================== MUTANT MONSTERS ====================
    public static final ForgeConfigSpec.BooleanValue MUTANT_ZOMBIE_THROW_DODGE_LOCK;

    // ==================== ALEX'S CAVES ====================
    public static final ForgeConfigSpec.BooleanValue CLUB_STUN_SOUNDS;
    /**
     * Bounded 1..10000 ticks. With the 150–299 roll range quoted in its description, the default
     * 280 covers the top 20 of 150 values (280..299), about 13%.
     */
    public static final ForgeConfigSpec.IntValue CLUB_LONG_STUN_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue CLUB_PRIMAL_CADENCE;
    /**
     * A fraction bounded 0.0–10.0, where 1.0 means +100% attack speed.
     */
    public static final ForgeConfigSpec.DoubleValue CLUB_PRIMAL_CADENCE_BUFF;
    public static final ForgeConfigSpec.IntValue CLUB_PRIMAL_CADENCE_DURATION;
    /**
     * Up to 72000 ticks is allowed, which is one hour at 20 ticks per second; 0 is also allowed.
     */
    public static final ForgeConfigSpec.IntValue CLUB_PRIMAL_CADENCE_COOLDOWN_TICKS;
    /**
     * Arm window bounded 1..600 ticks; the default of 30 is 1.5 seconds.
     */
    public static final ForgeConfigSpec.IntValue CLUB_PRIMAL_CADENCE_ARM_WINDOW_TICKS;
    public static final ForgeConfigSpec.BooleanValue CLUB_PRIMAL_CADENCE_INDICATOR_ENABLED;
    /**
     * Defaults of X 20 and Y 10, with the same -1000..1000 bounds as the other indicator offsets.
     */
    public static final ForgeConfigSpec.IntValue CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_X;
    public static final ForgeConfigSpec.IntValue CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_Y;

    // ==================== CACHED MAPS ====================
    public static class WeaponStat {
        /**
         * Nullable boxed fields. Null marks a key that was absent, malformed or unparsable in the
         * entry, so a reader can tell it apart from an explicit 0.
         */
        public final Double damage, speed, reach;
        /**
         * Float rather than Double because bakeConfigs parses piercing with Float.parseFloat.
         */
        public final Float armorPiercing;
        /**
         * Stores the values exactly as given, nulls included, with no range checks.
         */
        public WeaponStat(Double damage, Double speed, Double reach, Float armorPiercing) { this.damage = damage; this.speed = speed; this.reach = reach; this.armorPiercing = armorPiercing; }
    }

    public static class ShieldStat {
        /**
         * Nullable for the same reason as WeaponStat's fields; both are parsed with
         * Float.parseFloat.
         */
        public final Float blockCap, kbResist;
        public ShieldStat(Float blockCap, Float kbResist) { this.blockCap = blockCap; this.kbResist = kbResist; }
    }

    /**
     * Keyed by the trimmed first segment of each override entry, with its case kept as written.
     * Filled only by bakeConfigs, which clears it first.
     */
    private static final Map<String, WeaponStat> WEAPON_CACHE = new HashMap<>();
    private static final Map<String, ShieldStat> SHIELD_CACHE = new HashMap<>();

    /**
     * Returns the live cache object rather than a copy. A caller's view reflects each later bake,
     * and any change a caller makes is wiped by the next clear.
     */
    public static Map<String, WeaponStat> getWeaponStats() { return WEAPON_CACHE; }
    /**
     * Same live-map behaviour as getWeaponStats, for shield overrides.
     */
    public static Map<String, ShieldStat> getShieldStats() { return SHIELD_CACHE; }

    // ==================== BUILD CONFIG ====================
    static final ForgeConfigSpec SPEC;

    static {
        // --- 1. COMBAT MECHANICS ---
        BUILDER.push("Combat 8c Mechanics");
        // Each static final field must be assigned exactly once in this block, so adding an option
        // takes both a field declaration and a define call here.
        EXCLUDE_PLAYERS_FROM_PER_SOURCE = BUILDER.comment("If true, players will receive global I-frames instead of per-source I-frames. This prevents players from being instantly killed by multiple mobs attacking at the exact same time.").define("excludePlayersFromPerSourceIFrames", true);
        // Empty default list. The validator lambda is applied to each element and accepts only
        // String instances.
        BOW_SHAKING_BLACKLIST = BUILDER.comment("A list of bow item IDs that should NOT experience the fatigue shaking effect.", "Format example: [\"minecraft:bow\", \"somemod:super_bow\"]").defineListAllowEmpty("bowShakingBlacklist", java.util.Collections.emptyList(), obj -> obj instanceof String);
        PASS_THROUGH_DYING_TICKS = BUILDER.comment("How many ticks a dying entity's hitbox is disabled so attacks pass through it (20 ticks = 1 second).", "Set to 0 to disable this feature completely.").defineInRange("passThroughDyingTicks", 20, 0, Integer.MAX_VALUE);
        // Each push must be matched by a pop before the next section's push, or the following
        // options would nest inside this section.
        BUILDER.pop();

        // --- 2. KNOCKBACK CONTROL ---
        BUILDER.push("Advanced Knockback Control");
        // The default of 10 ticks is half a second at 20 ticks per second.
        AUTO_ATTACK_KB_COOLDOWN = BUILDER.comment("How many ticks must pass before a player holding the attack button can deal knockback again.", "Set to 0 to disable the penalty (auto-attacks deal knockback every hit).").defineInRange("autoAttackKbCooldown", 10, 0, Integer.MAX_VALUE);
        // The 10-tick window exists only in this description; no option in this class defines it.
        SWARM_KB_THRESHOLD = BUILDER.comment("How many hits an entity must take within a 10-tick window to trigger Knockback I-Frames.", "Set to 0 to disable swarm knockback protection entirely.").defineInRange("swarmKbThreshold", 3, 0, Integer.MAX_VALUE);
        SWARM_KB_COOLDOWN = BUILDER.comment("How long (in ticks) an entity becomes immune to knockback after reaching the Swarm KB Threshold.").defineInRange("swarmKbCooldown", 20, 0, Integer.MAX_VALUE);
        AIR_KB_PLAYERS_ONLY = BUILDER.comment("Airborne targets get an extra upward bump when knocked back (juggling).", "If true, a PLAYER only gets that airborne bump when the attacker is another player, so mobs can't", "juggle players in the air. Mob targets are always affected, so players can still juggle mobs.").define("airKnockbackPlayersOnly", true);
        BUILDER.pop();

        // --- 3. CUSTOM ITEM OVERRIDES ---
        BUILDER.push("Custom Item Overrides");
        // worldRestart() only flags the entry. The cache is rebuilt solely by onLoad on the
        // Loading event, so edits made while running don't reach WEAPON_CACHE until the config is
        // loaded again.
        CUSTOM_WEAPON_STATS = BUILDER.comment("Overwrite specific weapon stats. Unspecified stats will use the automatic Combat 8c conversion.", "Format: modid:item_id;key1=value;key2=value", "Available keys: damage, speed, reach, piercing", "Example: \"alexscaves:desolate_dagger;damage=5;speed=3.0;piercing=0.25\"", "*REQUIRES GAME RESTART TO APPLY*").worldRestart().defineListAllowEmpty("customWeaponStats", java.util.Collections.emptyList(), obj -> obj instanceof String);
        CUSTOM_SHIELD_STATS = BUILDER.comment("Overwrite specific shield stats. Unspecified stats will use the automatic Combat 8c conversion.", "Format: modid:item_id;key1=value;key2=value", "Available keys: block_cap, kb_resistance", "Example: \"minecraft:shield;block_cap=5.0;kb_resistance=0.5\"", "*REQUIRES GAME RESTART TO APPLY*").worldRestart().defineListAllowEmpty("customShieldStats", java.util.Collections.emptyList(), obj -> obj instanceof String);
        BUILDER.pop();

        // --- 4. CLIENT VISUALS ---
        BUILDER.push("Client Visuals");
        SHOW_ORIGINAL_STATS_TOOLTIP = BUILDER.comment("If true, holding SHIFT while hovering over a weapon will display its original, un-modified vanilla stats.").define("showOriginalStatsTooltip", false);
        DAGGER_CHARGE_THRESHOLD = BUILDER.comment("At what charge percentage (1.0 = 100%) should the custom crosshair dagger start filling up?", "Vanilla starts showing charge immediately. Default is 1.30 (130%).").defineInRange("daggerChargeThreshold", 1.30, 0.0, 2.0);
        SHOW_COMBAT_CHARGE_TEXT = BUILDER.comment("If true, displays the exact combat charge percentage as text below the crosshair.").define("showCombatChargeText", false);

        INDICATOR_OFFSET_X = BUILDER.comment("Horizontal offset for the dagger attack indicator. Default is 0.").defineInRange("indicatorOffsetX", 0, -1000, 1000);
        INDICATOR_OFFSET_Y = BUILDER.comment("Vertical offset for the dagger attack indicator. Default is 0.").defineInRange("indicatorOffsetY", 0, -1000, 1000);
        SHIELD_OFFSET_X = BUILDER.comment("Horizontal offset for the crosshair shield icon. Default is 0.").defineInRange("shieldOffsetX", 0, -1000, 1000);
        SHIELD_OFFSET_Y = BUILDER.comment("Vertical offset for the crosshair shield icon. Default is -6.").defineInRange("shieldOffsetY", -6, -1000, 1000);
        TEXT_OFFSET_X = BUILDER.comment("Horizontal offset for the combat charge percentage text. Default is 0.").defineInRange("textOffsetX", 0, -1000, 1000);
        TEXT_OFFSET_Y = BUILDER.comment("Vertical offset for the combat charge percentage text. Default is 0.").defineInRange("textOffsetY", 0, -1000, 1000);
        BUILDER.pop();

        // --- 5. HEALING CHANGES ---
        BUILDER.push("Healing");
        ENABLE_HEALING_CHANGES = BUILDER.comment("MASTER SWITCH for all Combat Test healing changes below.", "Set to false to fully restore vanilla hunger, saturation, regeneration and eating behavior.").define("enableHealingChanges", true);
        SATURATION_SET_NOT_STACK = BUILDER.comment("Eating SETS saturation to the food's saturation value (if higher) instead of stacking it on top of current saturation.").define("saturationSetNotStack", true);
        COMBAT_NATURAL_REGEN = BUILDER.comment("Rewrites natural regeneration to the Combat Test model: it ignores saturation and consumes hunger directly (see the chance/floor/interval options below).", "If false, vanilla regeneration (fast saturation heal + slow heal) is used instead.").define("combatNaturalRegen", true);
        FAST_STARVATION = BUILDER.comment("Starvation damage uses the faster 'starvationInterval' below instead of the vanilla 80 ticks.").define("fastStarvation", true);
        INTERRUPT_EATING_ON_HIT = BUILDER.comment("Eating/drinking is interrupted and reset when hit by a mob or another player (not by fall damage, fire, poison, etc.).").define("interruptEatingOnHit", true);
        FAST_LIQUIDS = BUILDER.comment("Liquid consumables (potions, milk, honey, stews) are consumed faster (see 'liquidUseDuration').").define("fastLiquids", true);
        NATURAL_REGEN_INTERVAL = BUILDER.comment("Ticks between natural-regeneration heals when Combat Regen is on (20 ticks = 1 second). Vanilla slow regen was 80.").defineInRange("naturalRegenInterval", 40, 1, 200);
        NATURAL_REGEN_HUNGER_CHANCE = BUILDER.comment("Chance (0.0-1.0) that healing 1 health consumes 1 hunger, when Combat Regen is on.").defineInRange("naturalRegenHungerChance", 0.5, 0.0, 1.0);
        NATURAL_REGEN_MIN_HUNGER = BUILDER.comment("Minimum hunger level required for natural regeneration when Combat Regen is on. Vanilla was 18.").defineInRange("naturalRegenMinHunger", 7, 0, 20);
        STARVATION_INTERVAL = BUILDER.comment("Ticks between starvation damage when hunger is empty and Fast Starvation is on. Vanilla was 80.").defineInRange("starvationInterval", 40, 1, 200);
        LIQUID_USE_DURATION = BUILDER.comment("Use time in ticks for liquid consumables when Fast Liquids is on. Vanilla drink is 32.").defineInRange("liquidUseDuration", 20, 1, 100);
        BUILDER.pop();

        // --- 6. CLAWS ---
        BUILDER.push("Claws");
        // The minimum of 0.1 means a zero-strength dash cannot be configured.
        CLAWS_DASH_IMPULSE = BUILDER.comment("Velocity impulse applied when dashing. Higher = faster and farther.").defineInRange("clawsDashImpulse", 4.0, 0.1, 20.0);
        CLAWS_DASH_COOLDOWN_TICKS = BUILDER.comment("Dash cooldown in ticks (20 = 1 second). Does not complete until the player lands.").defineInRange("clawsDashCooldownTicks", 60, 0, 6000);
        CLAWS_DASH_AIRBORNE_REDUCTION = BUILDER.comment("Impulse reduction when dashing mid-air. 0.0 = none, 1.0 = no movement (dash blocked).").defineInRange("clawsDashAirborneReduction", 0.5, 0.0, 1.0);
        CLAWS_DASH_MAX_UPWARD_VELOCITY = BUILDER.comment("Maximum upward velocity the dash can apply. Set to 99 to disable the cap.").defineInRange("clawsDashMaxUpwardVelocity", 0.6, 0.0, 99.0);
        CLAWS_DASH_LOCK_ENABLED = BUILDER.comment("If true, hitting an entity with the dash locks the crosshair onto it.").define("clawsDashLockEnabled", true);
        // Lower bound 1; the lock is turned off with CLAWS_DASH_LOCK_ENABLED rather than a zero
        // duration.
        CLAWS_DASH_LOCK_TICKS = BUILDER.comment("Duration in ticks of the crosshair lock after a dash hit (20 = 1 second).").defineInRange("clawsDashLockTicks", 20, 1, 200);
        BUILDER.pop();

        // --- 6b. CLAWS — RAGE ---
        BUILDER.push("Claws - Rage System");
        CLAWS_RAGE_INDICATOR_OFFSET_X = BUILDER.comment("Rage indicator X offset from crosshair in pixels. Default 0.").defineInRange("clawsRageIndicatorOffsetX", 0, -1000, 1000);
        CLAWS_RAGE_INDICATOR_OFFSET_Y = BUILDER.comment("Rage indicator Y offset from crosshair in pixels. Default 20.").defineInRange("clawsRageIndicatorOffsetY", 20, -1000, 1000);
        CLAWS_RAGE_ON_HIT = BUILDER.comment("Rage gained per dual-claw hit. Default 5.").defineInRange("clawsRageOnHit", 5.0, 0.0, 100.0);
        CLAWS_RAGE_ON_DASH_HIT = BUILDER.comment("Rage gained on dual-claw dash hit. Default 10.").defineInRange("clawsRageOnDashHit", 10.0, 0.0, 100.0);
        CLAWS_RAGE_ON_BEING_HIT = BUILDER.comment("Rage gained each time the player is hit. Capped by clawsRageHitCooldownCap. Default 4.").defineInRange("clawsRageOnBeingHit", 4.0, 0.0, 100.0);
        CLAWS_RAGE_HIT_COOLDOWN_CAP = BUILDER.comment("Total rage from being-hit before the cooldown fires. Default 10.").defineInRange("clawsRageHitCooldownCap", 10.0, 1.0, 100.0);
        CLAWS_RAGE_HIT_COOLDOWN_TICKS = BUILDER.comment("Ticks of being-hit rage cooldown after the cap is reached (20 = 1 sec). Default 20.").defineInRange("clawsRageHitCooldownTicks", 20, 1, 6000);
        CLAWS_RAGE_DECAY_DELAY_TICKS = BUILDER.comment("Ticks with no rage gain before decay begins. Extended to 200 at max rage. Default 100.").defineInRange("clawsRageDecayDelayTicks", 100, 0, 6000);
        CLAWS_RAGE_DECAY_AMOUNT = BUILDER.comment("Rage subtracted per decay tick. Default 5.").defineInRange("clawsRageDecayAmount", 5.0, 0.1, 100.0);
        CLAWS_RAGE_DECAY_INTERVAL_TICKS = BUILDER.comment("Ticks between decay events. Default 10.").defineInRange("clawsRageDecayIntervalTicks", 10, 1, 6000);
        CLAWS_RAGE_BASE_SCALE = BUILDER.comment("Bonus damage (% of target max HP) at 0 rage. Default 1.5.").defineInRange("clawsRageBaseScale", 1.5, 0.0, 100.0);
        CLAWS_RAGE_MAX_SCALE = BUILDER.comment("Bonus damage (% of target max HP) at 100 rage. Default 6.").defineInRange("clawsRageMaxScale", 6.0, 0.0, 100.0);
        CLAWS_RAGE_DAMAGE_CAP = BUILDER.comment("Hard cap on flat bonus damage from the rage formula. Default 10.").defineInRange("clawsRageDamageCap", 10.0, 0.0, 1000.0);
        CLAWS_RAGE_INDICATOR_LINGER = BUILDER.comment("Keep the rage indicator visible after unequipping claws, as long as rage > 0 and a claw is on the hotbar. Default true.").define("clawsRageIndicatorLinger", true);
        BUILDER.pop();

        // --- 6c. CLAWS — PARTICLES ---
        BUILDER.push("Claws - Particles");
        CLAWS_PARTICLE_ENABLED = BUILDER.comment("Enable claw-slash particles. Default true.").define("clawsParticleEnabled", true);
        BUILDER.pop();

        // --- 6d. CLAWS — FERAL LEAP ---
        BUILDER.push("Claws - Feral Leap");
        FERAL_LEAP_SPEED = BUILDER.comment("Horizontal speed (blocks/tick) during the leap. Default 1.2.").defineInRange("feralLeapSpeed", 1.2, 0.1, 20.0);
        FERAL_LEAP_VERTICAL_IMPULSE = BUILDER.comment("Upward velocity applied once when the leap starts. Default 0.55.").defineInRange("feralLeapVerticalImpulse", 0.55, 0.0, 5.0);
        FERAL_LEAP_COOLDOWN_TICKS = BUILDER.comment("Cooldown in ticks after landing (20 = 1 sec). Default 240.").defineInRange("feralLeapCooldownTicks", 240, 0, 6000);
        FERAL_LEAP_RAGE_ON_GRAB = BUILDER.comment("Rage granted when the leap grabs an entity. Default 15.").defineInRange("feralLeapRageOnGrab", 15.0, 0.0, 100.0);
        FERAL_LEAP_RAGE_ON_LAND = BUILDER.comment("Rage granted when landing with a grabbed entity. Default 10.").defineInRange("feralLeapRageOnLand", 10.0, 0.0, 100.0);
        FERAL_LEAP_STUN_TICKS = BUILDER.comment("Ticks the grabbed entity is stunned after landing. Default 40.").defineInRange("feralLeapStunTicks", 40, 0, 600);
        FERAL_LEAP_ATTACK_SPEED_BONUS = BUILDER.comment("Attack speed bonus after landing with a grabbed entity. 0.5 = +50%. Default 0.5.").defineInRange("feralLeapAttackSpeedBonus", 0.5, 0.0, 10.0);
        FERAL_LEAP_ATTACK_SPEED_TICKS = BUILDER.comment("Duration (ticks) of the attack speed bonus. Default 40.").defineInRange("feralLeapAttackSpeedTicks", 40, 1, 1200);
        FERAL_LEAP_LOCK_TICKS = BUILDER.comment("Duration (ticks) of aim assist pull after landing. Default 40.").defineInRange("feralLeapLockTicks", 40, 1, 600);
        FERAL_LEAP_INDICATOR_OFFSET_X = BUILDER.comment("Cooldown indicator X offset from crosshair in pixels. Default -20.").defineInRange("feralLeapIndicatorOffsetX", -20, -1000, 1000);
        FERAL_LEAP_INDICATOR_OFFSET_Y = BUILDER.comment("Cooldown indicator Y offset from crosshair in pixels. Default 10.").defineInRange("feralLeapIndicatorOffsetY", 10, -1000, 1000);
        // Default of three entity ids. Elements are validated only as strings, so a misspelled id
        // is accepted.
        FERAL_LEAP_NO_MOVE_BLACKLIST = BUILDER.comment("Entity IDs the leap will never grab or carry. Passive mobs are always excluded automatically.", "Example: [\"minecraft:warden\", \"minecraft:elder_guardian\"]").defineListAllowEmpty("feralLeapNoMoveBlacklist", java.util.List.of("minecraft:warden", "minecraft:elder_guardian", "minecraft:ender_dragon"), obj -> obj instanceof String);
        BUILDER.pop();

        // --- QUICK DRAW ---
        BUILDER.push("Claws - Quick Draw");
        // Multi-line descriptions are passed as separate strings, and each becomes its own comment
        // line above the entry.
        QUICK_DRAW_ENABLED = BUILDER.comment(
                "MASTER SWITCH for the Quick Draw feature.",
                "When holding a claw in the main hand, the mod automatically places a matching claw",
                "in the offhand slot (or Inventorio utility belt slot) so both hands are armed.",
                "The swap is undone as soon as you stop holding the hotbar claw."
        ).define("quickDrawEnabled", true);

        QUICK_DRAW_SWAP_FROM_INVENTORY = BUILDER.comment(
                "If true, Quick Draw will pull a claw from the main inventory (slots 9-35) when",
                "no claw is already in the offhand. If false, only case 3 (pre-existing offhand claw)",
                "auto-selection is active.",
                "Only relevant when quickDrawEnabled is true."
        ).define("quickDrawSwapFromInventory", true);

        QUICK_DRAW_CASE1_ENABLED = BUILDER.comment(
                "Case 1 (Inventorio only): if an empty utility belt slot is available, the inventory",
                "claw is placed into it (nearest to the current selection) and that slot becomes active.",
                "On deselect the claw is returned to its original inventory slot.",
                "Only relevant when quickDrawEnabled and quickDrawSwapFromInventory are both true."
        ).define("quickDrawCase1Enabled", true);

        QUICK_DRAW_CASE2_ENABLED = BUILDER.comment(
                "Case 2: if no empty offhand slot is available, the currently-selected offhand item",
                "is swapped out to the inventory slot the claw came from, and the claw takes its place.",
                "On deselect both items are swapped back.",
                "Applies to both Inventorio utility belt and the vanilla offhand slot.",
                "Only relevant when quickDrawEnabled and quickDrawSwapFromInventory are both true."
        ).define("quickDrawCase2Enabled", true);

        QUICK_DRAW_CASE3_ENABLED = BUILDER.comment(
                "Case 3: if a claw is already present in the offhand/utility belt, automatically",
                "select the best-matched one when you pick up a hotbar claw. On deselect the",
                "previous selection is restored. No items are moved.",
                "Only relevant when quickDrawEnabled is true."
        ).define("quickDrawCase3Enabled", true);

        // This single pop closes the section that all five Quick Draw flags share.
        BUILDER.pop();

        // --- 7. TANK ---
        BUILDER.push("Majrusz's Progressive Difficulty");
        TANK_NORMAL_ATTACK_DISTANCE_CHECK = BUILDER.comment("Cancels Tank melee hits that land beyond 3 blocks, preventing ghost-hits when the player dodges during the wind-up.", "Only applies when Majrusz's Progressive Difficulty is installed.").define("tankNormalAttackDistanceCheck", true);
        BUILDER.pop();

        // --- 8. MUTANT MONSTERS ---
        BUILDER.push("Mutant Monsters");
        MUTANT_ZOMBIE_THROW_DODGE_LOCK = BUILDER.comment("Prevents Elenai Dodge during the Mutant Zombie's throw attack. Lock lifts when the hit lands or the ability ends.", "Only applies when both Mutant Monsters and Elenai Dodge 2 are installed.").define("mutantZombieThrowDodgeLock", true);
        BUILDER.pop();

        // --- 9. ALEX'S CAVES — PRIMITIVE CLUB ---
        BUILDER.push("Alex's Caves - Primitive Club");
        CLUB_STUN_SOUNDS = BUILDER.comment("Play a custom sound when the Primitive Club successfully stuns an entity.", "Only has any effect when Alex's Caves is installed.").define("clubStunSounds", true);
        // Bounded 1..10000. A value of 1 sits at the minimum, so every stun duration of one tick
        // or more counts as long.
        CLUB_LONG_STUN_THRESHOLD = BUILDER.comment("Stun duration (in ticks) at or above which the 'long stun' sound (stun_2) plays instead of the", "short one (stun_1). The club typically rolls a duration between 150 and 299 ticks, so the default", "of 280 makes the long-stun sound fire on roughly 13% of successful stuns.", "Set it to 1 to always hear stun_2, or very high to always hear stun_1 (handy for testing).").defineInRange("clubLongStunThreshold", 280, 1, 10000);
        CLUB_PRIMAL_CADENCE = BUILDER.comment(
                "Primal Cadence: after the Primitive Club successfully stuns a mob, the NEXT non-club weapon you",
                "switch to gets an attack-speed buff for a short time. The club itself never receives the buff."
        ).define("clubPrimalCadence", true);
        CLUB_PRIMAL_CADENCE_BUFF = BUILDER.comment(
                "Primal Cadence attack-speed buff, as a fraction. 1.0 = +100% (double attack speed)."
        ).defineInRange("clubPrimalCadenceBuff", 1.0, 0.0, 10.0);
        CLUB_PRIMAL_CADENCE_DURATION = BUILDER.comment(
                "Primal Cadence buff duration in ticks (20 = 1 second). Default 40 = 2 seconds."
        ).defineInRange("clubPrimalCadenceDuration", 40, 1, 1200);
        CLUB_PRIMAL_CADENCE_COOLDOWN_TICKS = BUILDER.comment(
                "Cooldown in ticks before Primal Cadence can activate again after triggering.",
                "Default 240 = 12 seconds."
        ).defineInRange("clubPrimalCadenceCooldownTicks", 240, 0, 72000);
        CLUB_PRIMAL_CADENCE_ARM_WINDOW_TICKS = BUILDER.comment(
                "How long (in ticks) the armed state lasts before expiring if you don't switch weapons.",
                "Default 30 = 1.5 seconds."
        ).defineInRange("clubPrimalCadenceArmWindowTicks", 30, 1, 600);
        CLUB_PRIMAL_CADENCE_INDICATOR_ENABLED = BUILDER.comment(
                "Show a Primal Cadence cooldown countdown near the crosshair when the Primitive Club",
                "is in the offhand or any hotbar slot."
        ).define("clubPrimalCadenceIndicatorEnabled", true);
        CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_X = BUILDER.comment(
                "Horizontal pixel offset of the Primal Cadence cooldown indicator from the crosshair centre.",
                "Default 20 (right of the dash indicator)."
        ).defineInRange("clubPrimalCadenceIndicatorOffsetX", 20, -1000, 1000);
        CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_Y = BUILDER.comment(
                "Vertical pixel offset of the Primal Cadence cooldown indicator from the crosshair centre.",
                "Positive = downward. Default 10."
        ).defineInRange("clubPrimalCadenceIndicatorOffsetY", 10, -1000, 1000);
        BUILDER.pop();

        // Must come after the last pop so every define above is captured in SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Runs on each config Loading event posted to this mod's bus.
     */
    @SubscribeEvent
    public static void onLoad(final net.minecraftforge.fml.event.config.ModConfigEvent.Loading event) {
        // The mod id check limits baking to this mod's config. Only Loading is handled here; there
        // is no Reloading handler in this class.
        if (event.getConfig().getModId().equals("improved_combat")) { bakeConfigs(); }
    }

    private static void bakeConfigs() {
        // Clearing first makes entries deleted from the list disappear instead of lingering from
        // the previous bake.
        WEAPON_CACHE.clear();
        for (String s : CUSTOM_WEAPON_STATS.get()) {
            // For example, "modid:item_id;damage=5;speed=3.0;piercing=0.25" splits into four
            // parts: the id followed by three key=value pairs.
            String[] parts = s.split(";");
            // An entry without ';' yields one part and is skipped. String.split drops trailing
            // empty strings, so "minecraft:stick;" also gives one part and is skipped.
            if (parts.length >= 2) {
                String regName = parts[0].trim();
                // All values start as null, so any key not given stays null in the stored
                // WeaponStat.
                Double damage = null, speed = null, reach = null; Float armorPiercing = null;
                for (int i = 1; i < parts.length; i++) {
                    // "damage=5" splits into two pieces and is used. "damage" and "damage=" give
                    // one piece (the trailing empty is dropped), and "a=b=c" gives three; all of
                    // those are ignored.
                    String[] kv = parts[i].split("=");
                    if (kv.length == 2) {
                        // Only the key is lowercased, so DAMAGE=5 matches; the value and item name
                        // keep their original case.
                        String k = kv[0].trim().toLowerCase(), v = kv[1].trim();
                        // A bad number throws NumberFormatException, caught below, and that
                        // variable keeps its earlier value. "x;damage=5;damage=abc" leaves damage
                        // at 5.0, while "x;damage=5;damage=7" ends at 7.0.
                        try {
                            // Unknown keys match no branch and are dropped without notice.
                            if (k.equals("damage")) damage = Double.parseDouble(v);
                            else if (k.equals("speed")) speed = Double.parseDouble(v);
                            else if (k.equals("reach")) reach = Double.parseDouble(v);
                            else if (k.equals("piercing")) armorPiercing = Float.parseFloat(v);
                        } catch (Exception ignored) {}
                    }
                }
                // Stored even when every field is null. A repeated item name replaces the earlier
                // entry, so the last entry for an item wins; the example above stores damage 5.0,
                // speed 3.0, reach null and piercing 0.25f.
                WEAPON_CACHE.put(regName, new WeaponStat(damage, speed, reach, armorPiercing));
            }
        }

        // Same parsing as for weapons, with its own clear, so both maps are rebuilt together on
        // each load.
        SHIELD_CACHE.clear();
        for (String s : CUSTOM_SHIELD_STATS.get()) {
            String[] parts = s.split(";");
            if (parts.length >= 2) {
                String regName = parts[0].trim();
                Float blockCap = null, kbResist = null;
                for (int i = 1; i < parts.length; i++) {
                    String[] kv = parts[i].split("=");
                    if (kv.length == 2) {
                        String k = kv[0].trim().toLowerCase(), v = kv[1].trim();
                        try {
                            // Keys must match exactly after lowercasing, so a shortened form such
                            // as "kb=0.5" is ignored.
                            if (k.equals("block_cap")) blockCap = Float.parseFloat(v);
                            else if (k.equals("kb_resistance")) kbResist = Float.parseFloat(v);
                        } catch (Exception ignored) {}
                    }
                }
                // For example, "minecraft:shield;block_cap=5.0;kb_resistance=0.5" stores blockCap
                // 5.0f and kbResist 0.5f under "minecraft:shield".
                SHIELD_CACHE.put(regName, new ShieldStat(blockCap, kbResist));
            }
        }
    }
}
