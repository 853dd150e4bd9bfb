package com.telrivio.improved_combat.lifestealer.lifesteal;

import com.telrivio.improved_combat.LifeStealerSyncPacket;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.ParticleInit;
import com.telrivio.improved_combat.SpawnStolenHeartPacket;
import com.telrivio.improved_combat.lifestealer.LifeStealerConfig;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tweaks the Life Stealer at the {@link LivingHealEvent} hook point. The item
 * itself is registered by another mod: {@code dungeonnowloading:life_stealer}.
 *
 * The lifesteal heal is recognized through a thread-local context:
 *  1. {@link LivingHurtEvent} and {@link LivingDamageEvent} at @HIGHEST arm
 *     {@code CONTEXT} with the wielder and the target, only when the attacker
 *     wields the Life Stealer.
 *  2. The same wielder's {@link LivingHealEvent}, in the same game tick, is
 *     matched against {@code CONTEXT}: that is the lifesteal heal. Only the
 *     first heal per context is treated as lifesteal (one-shot).
 *  3. {@link LivingDamageEvent} at @LOWEST clears any unconsumed context.
 */
@Mod.EventBusSubscriber(modid = "improved_combat")
public final class LifeStealTweaks {

    private LifeStealTweaks() {}

    private static final ResourceLocation LIFE_STEALER_ID =
            new ResourceLocation("dungeonnowloading", "life_stealer");

    /**
     * Remaining HP at or below this counts as full, so float rounding of max minus current never
     * produces a tiny real heal.
     */
    private static final float FULL_HEALTH_EPSILON = 0.001f;

    /**
     * One slot per thread: each arm replaces the previous context, so at most one pending
     * lifesteal exists per thread.
     */
    private static final ThreadLocal<DrainContext> CONTEXT = new ThreadLocal<>();

    private static final class DrainContext {
        final UUID wielder;
        @Nullable final LivingEntity target;
        final long gameTime;
        boolean consumed;

        DrainContext(UUID wielder, @Nullable LivingEntity target, long gameTime) {
            this.wielder = wielder;
            this.target = target;
            this.gameTime = gameTime;
        }
    }

    @Nullable
    private static Item lifeStealerItem;
    /**
     * Set after the first registry lookup, whose result is reused even when null; then nothing
     * ever counts as the Life Stealer.
     */
    private static boolean resolved;

    private static boolean wieldsLifeStealer(LivingEntity attacker) {
        if (!resolved) {
            lifeStealerItem = ForgeRegistries.ITEMS.getValue(LIFE_STEALER_ID);
            resolved = true;
        }
        return lifeStealerItem != null && attacker.m_21205_().m_150930_(lifeStealerItem);
    }

    // ------------------------------------------------------------------
    // Context arming.
    // ------------------------------------------------------------------

    /**
     * Arms the context from the hurt event, at @HIGHEST.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        armContext(event.getSource().m_7639_(), event.getEntity());
    }

    /**
     * Re-arms the context from the damage event, at @HIGHEST.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Arming again replaces whatever the hurt stage left, so the context describes the damage
        // now being applied.
        armContext(event.getSource().m_7639_(), event.getEntity());
    }

    /**
     * Cleanup at the END of {@link LivingDamageEvent}: clear any unconsumed
     * context (no lifesteal heal followed). Prevents a leak onto later heals.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamageCleanup(LivingDamageEvent event) {
        // LOWEST priority runs this after every other handler of the same damage, so a heal raised
        // inside this damage event still sees the context and any later heal does not.
        CONTEXT.remove();
    }

    /**
     * Arms the {@code CONTEXT} for the damage {@code target} dealt by the
     * {@code sourceEntity} (an attacker wielding the Life Stealer).
     */
    private static void armContext(@Nullable Entity sourceEntity, @Nullable LivingEntity target) {
        // Clears unconditionally on each damage, then re-arms if applicable.
        CONTEXT.remove();
        // A missing or non-living source leaves the context cleared, so its damage can never match
        // a heal.
        if (!(sourceEntity instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().f_46443_) return;
        if (!wieldsLifeStealer(attacker)) return;
        // Stores the attacker's UUID, not the entity, plus the tick stamp that onLivingHeal
        // compares.
        CONTEXT.set(new DrainContext(attacker.m_20148_(), target, attacker.m_9236_().m_46467_()));
    }

    // ------------------------------------------------------------------
    // Lifesteal heal correction.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity healed = event.getEntity();
        if (healed.m_9236_().f_46443_) return;

        DrainContext ctx = CONTEXT.get();
        // The lifesteal heal must come from the wielder in the SAME game tick
        // as the damage that armed the context.
        boolean isLifesteal = ctx != null
                && !ctx.consumed
                && healed.m_20148_().equals(ctx.wielder)
                && healed.m_9236_().m_46467_() == ctx.gameTime;
        if (!isLifesteal) {
            return;
        }
        // One-shot: a single lifesteal heal per context.
        ctx.consumed = true;

        // The context is already consumed here, so a zero or negative heal still uses it up
        // without touching fatigue.
        float requested = event.getAmount();
        if (requested <= 0f) return;

        DrainTracker.State state = DrainTracker.get(ctx.wielder);
        // Equal to the heal's tick, since the match above requires the same game time.
        long now = ctx.gameTime;
        recoverFatigue(state, now);
        float efficiency = currentEfficiency(state);

        // Clamped at zero so HP above max counts as full health.
        float missing = Math.max(0f, healed.m_21233_() - healed.m_21223_());
        if (missing <= FULL_HEALTH_EPSILON) {
            // The wielder is already at full HP, so the heal would be pure
            // overheal: optionally apply a fatigue penalty, then no HP healed
            // and no heart.
            if (LifeStealerConfig.FULL_HEALTH_PENALTY_ENABLED.get()) {
                float penalty = LifeStealerConfig.FULL_HEALTH_PENALTY.get().floatValue();
                if (penalty > 0f) {
                    // Capped at a full meter: fatigue 0.9 plus penalty 0.25 gives 1.0. Setting
                    // lastHealTick also restarts the recovery delay.
                    state.fatigue = Math.min(1f, state.fatigue + penalty);
                    state.lastHealTick = now;
                }
            }
            // At full health nothing is gained whether or not the penalty applied.
            event.setCanceled(true);
        } else {
            // Efficiency scales the heal, then missing HP caps it. Example: requested 4,
            // efficiency 0.5, missing 1 grants 1.
            float allowed = Math.min(requested * efficiency, missing);
            // Heals of 0.01 HP or less are handled as a drain that heals nothing.
            if (allowed > 0.01f) {
                // Accumulate the fatigue on fatigueSource HP = min(requested, missing)
                // (HP not wasted as overheal): full-health waste is penalized
                // separately by the full-health penalty above.
                float capacity = fatigueCapacityHP(healed);
                // Fatigue is charged on the unscaled heal, capped at missing HP, so low efficiency
                // does not slow fatigue gain. Example: requested 4, missing 3, capacity 20 adds
                // 0.15.
                float fatigueSource = Math.min(requested, missing);
                // A zero or negative capacity adds no fatigue rather than dividing by it.
                if (capacity > 0f) {
                    state.fatigue = Math.min(1f, state.fatigue + fatigueSource / capacity);
                }
                state.lastHealTick = now;
                event.setAmount(allowed);
                // Hearts carry the HP actually granted, after scaling and capping.
                spawnStolenHearts(healed, ctx.target, allowed);
            } else {
                // Heal rounds to ~0: counts as a drain, but nothing is healed.
                state.lastHealTick = now;
                event.setCanceled(true);
            }
        }

        // State feedback visible on the wielder.
        float newEfficiency = currentEfficiency(state);
        // Sent on every matched heal, canceled ones included, so a full-health penalty reaches the
        // HUD at once.
        syncEfficiency(healed, newEfficiency);
        showStateFeedback(healed, newEfficiency);
    }

    /**
     * Recovers the fatigue over the elapsed game ticks, considering the
     * delay since the last drain.
     */
    private static void recoverFatigue(DrainTracker.State state, long now) {
        // A negative lastUpdateTick marks a new state: the first call only stamps the tick, so no
        // recovery is credited for time before tracking began.
        if (state.lastUpdateTick < 0) {
            state.lastUpdateTick = now;
            return;
        }
        double recoverySeconds = LifeStealerConfig.RECOVERY_SECONDS.get();
        if (recoverySeconds > 0.0) {
            // Seconds to ticks at 20 per second, truncated by the cast: 1.57 seconds gives 31
            // ticks.
            long delayTicks = (long) (LifeStealerConfig.RECOVERY_DELAY_SECONDS.get() * 20.0);
            long recoverStart = state.lastUpdateTick;
            // Optional delay after a drain or a full-health miss before
            // recovery starts.
            if (state.lastHealTick >= 0) {
                // Recovery starts at the later of the last update and the end of the post-drain
                // delay, so ticks inside the delay never count. Example: last update 100, last
                // heal 95, delay 20 gives a start at 115.
                recoverStart = Math.max(recoverStart, state.lastHealTick + delayTicks);
            }
            if (now > recoverStart) {
                // recoverySeconds is the time to empty a full meter. Example: 5 seconds gives 0.01
                // fatigue per tick.
                float recoverPerTick = (float) (1.0 / (recoverySeconds * 20.0));
                state.fatigue = Math.max(0f, state.fatigue - recoverPerTick * (now - recoverStart));
            }
        }
        // Advanced even when recovery is disabled, so turning recovery back on grants nothing for
        // the disabled ticks.
        state.lastUpdateTick = now;
    }

    /** Efficiency actually applied: full (1.0) at rest, decreasing linearly with
     * the fatigue down to the floor when the meter is full. Shared by the heal
     * reduction and the {@link LifeStealerSyncPacket} feedback. */
    private static float currentEfficiency(DrainTracker.State state) {
        float floor = LifeStealerConfig.EFFICIENCY_FLOOR.get().floatValue();
        // Linear map from fatigue 0 to 1 onto 1 down to the floor. Example: floor 0.25 and fatigue
        // 0.5 give 0.625.
        return 1f - state.fatigue * (1f - floor);
    }

    /** Capacity (in healed HP) of one fatigue bar. Literal HP value, or a
     * percentage of the wielder's max HP depending on {@code fatigueCapacityMode}. */
    private static float fatigueCapacityHP(LivingEntity wielder) {
        if (LifeStealerConfig.FATIGUE_CAPACITY_MODE.get()
                == LifeStealerConfig.FatigueCapacityMode.PERCENT_OF_MAX_HEALTH) {
            // The setting multiplies max HP directly: 20 max HP and 0.5 give 10 HP per bar.
            return wielder.m_21233_() * LifeStealerConfig.FATIGUE_CAPACITY_MAX_HEALTH_PERCENT.get().floatValue();
        }
        return LifeStealerConfig.FATIGUE_CAPACITY_HP.get().floatValue();
    }

    // ------------------------------------------------------------------
    // Ticking recovery (even while not attacking).
    // ------------------------------------------------------------------

    /**
     * Ticks the fatigue recovery on the SERVER for players holding the Life
     * Stealer in their hotbar, and sends the current efficiency to their
     * client every tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, so recovery runs once per player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Cheap hotbar check first: players without the Life Stealer are
        // skipped immediately.
        if (!hasLifeStealerInHotbar(player)) return;
        DrainTracker.State state = DrainTracker.get(player.m_20148_());
        // Recovery continues while the item sits in slots 0-8; without it there, fatigue waits
        // until the next matched heal.
        recoverFatigue(state, player.m_9236_().m_46467_());
        syncEfficiency(player, currentEfficiency(state));
    }

    /**
     * Checks if the player has the Life Stealer in their hotbar
     * (slots 0-8).
     */
    private static boolean hasLifeStealerInHotbar(Player player) {
        // Shares the one-time lookup with wieldsLifeStealer; whichever runs first fills
        // lifeStealerItem.
        if (!resolved) {
            lifeStealerItem = ForgeRegistries.ITEMS.getValue(LIFE_STEALER_ID);
            resolved = true;
        }
        if (lifeStealerItem == null) return false;
        for (int i = 0; i < 9; i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(lifeStealerItem)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Stolen heart particles: one per lifesteal heal.
    // ------------------------------------------------------------------

    /**
     * Sends the spawn position (at 80% of the {@code target}'s height) and the
     * stolen HP to the wielder's client, which spawns the stolen heart.
     * Only for player wielders with a known target.
     */
    private static void spawnStolenHearts(LivingEntity wielder, @Nullable LivingEntity target, float stolenHp) {
        // A heart needs a point to fly from, so heals without a recorded target spawn none.
        if (target == null) return;
        if (!(wielder instanceof ServerPlayer sp)) return;
        // Example: a target 1.8 blocks tall standing at y 64 gives a spawn height of 65.44.
        Vec3 head = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.8, 0.0);
        NetworkInit.CHANNEL.sendTo(
                new SpawnStolenHeartPacket(head.f_82479_, head.f_82480_, head.f_82481_, stolenHp),
                sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * Shows state feedback visible on the wielder: when the efficiency has hit
     * the floor, a barrier marker particle appears near the wielder.
     */
    private static void showStateFeedback(LivingEntity wielder, float efficiency) {
        Level level = wielder.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        float floor = LifeStealerConfig.EFFICIENCY_FLOOR.get().floatValue();
        // The 0.01 margin lets float rounding near the floor still show the marker.
        if (efficiency <= floor + 0.01f) {
            // Spawn the particle one block in FRONT of the wielder, at half its height.
            Vec3 look = wielder.m_20154_();
            double bx = wielder.m_20185_() + look.f_82479_;
            double by = wielder.m_20186_() + wielder.m_20206_() * 0.5;
            double bz = wielder.m_20189_() + look.f_82481_;
            serverLevel.m_8767_(ParticleInit.BARRIER_MARKER.get(), bx, by, bz, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Sends the new efficiency to the wielder's client so the HUD meter
     * stays in sync. No-op if the wielder is not a player.
     */
    private static void syncEfficiency(LivingEntity wielder, float efficiency) {
        if (!(wielder instanceof ServerPlayer sp)) return;
        NetworkInit.CHANNEL.sendTo(
                new LifeStealerSyncPacket(efficiency),
                sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    // ------------------------------------------------------------------
    // Cleanup.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.m_9236_().f_46443_) return;
        DrainTracker.clear(dead.m_20148_());
    }
}
