/*
 * Adds a rage meter to every Player through IRagePlayer, with a limiter on rage gained from hits,
 * delayed stepwise decay, and a sync packet whenever the value changes. addHitRage passes its
 * amount on to addRage, which caps the value at 100 and records the gain tick. The tick injection
 * counts down the hit cooldown, decays rage once enough time has passed since the last gain, then
 * sends a RageSyncPacket if rage differs from the last sent value. All state is held in unique
 * fields on each player instance.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.claws.IRagePlayer;
import com.telrivio.improved_combat.claws.RageSyncPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class RageMixin implements IRagePlayer {

    @Unique
    private float improvedCombat$rage = 0f;

    @Unique
    private long improvedCombat$lastRageGainTick = Long.MIN_VALUE;

    /**
     * Long.MIN_VALUE lets the first decay step fire as soon as the delay passes, without also
     * waiting a full interval.
     */
    @Unique
    private long improvedCombat$lastDecayTick = Long.MIN_VALUE;

    @Unique
    private float improvedCombat$hitRageAccum = 0f;

    @Unique
    private int improvedCombat$hitRageCooldown = 0;

    /**
     * Starts at -1 so it differs from the initial rage of 0, which makes the first tick that gets
     * past the early return send a packet.
     */
    @Unique
    private float improvedCombat$prevSyncedRage = -1f;

    @Override
    public float improvedCombat$getRage() { return improvedCombat$rage; }

    @Override
    public void improvedCombat$setRage(float amount) {
        // Clamps to 0..100, so setRage(130) stores 100. Unlike addRage, it leaves the gain tick
        // alone and does not restart the decay delay.
        improvedCombat$rage = Math.max(0f, Math.min(100f, amount));
    }

    @Override
    public void improvedCombat$addRage(float amount) {
        Player player = (Player) (Object) this;
        // Only the upper bound is applied here, so 95 plus 10 gives 100. Stamping the gain tick
        // restarts the decay delay.
        improvedCombat$rage = Math.min(100f, improvedCombat$rage + amount);
        improvedCombat$lastRageGainTick = player.m_9236_().m_46467_();
    }

    @Override
    public void improvedCombat$addHitRage(float amount) {
        // During the cooldown the hit's rage is dropped entirely rather than queued.
        if (improvedCombat$hitRageCooldown > 0) return;
        improvedCombat$hitRageAccum += amount;
        float cap = Config.CLAWS_RAGE_HIT_COOLDOWN_CAP.get().floatValue();
        // The hit that crosses the cap still adds its full amount below. With a cap of 20, an
        // accumulated 15 and a hit of 8, the total reaches 23, the cooldown starts, the
        // accumulator resets and all 8 is added.
        if (improvedCombat$hitRageAccum >= cap) {
            improvedCombat$hitRageCooldown = Config.CLAWS_RAGE_HIT_COOLDOWN_TICKS.get();
            improvedCombat$hitRageAccum = 0f;
        }
        improvedCombat$addRage(amount);
    }

    @Override
    public boolean improvedCombat$isHitRageCooldown() { return improvedCombat$hitRageCooldown > 0; }

    @Inject(method = "tick", at = @At("HEAD"))
    private void improvedCombat$rageTick(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        if (player.m_9236_().m_5776_()) return;

        if (improvedCombat$hitRageCooldown > 0) {
            improvedCombat$hitRageCooldown--;
        }

        if (improvedCombat$rage > 0f && improvedCombat$lastRageGainTick != Long.MIN_VALUE) {
            long currentTick = player.m_9236_().m_46467_();
            int delayTicks = Config.CLAWS_RAGE_DECAY_DELAY_TICKS.get();
            int intervalTicks = Config.CLAWS_RAGE_DECAY_INTERVAL_TICKS.get();
            long ticksSinceGain = currentTick - improvedCombat$lastRageGainTick;

            // Full rage holds for a fixed longer delay before it starts to decay
            int effectiveDelay = improvedCombat$rage >= 100f ? 200 : delayTicks;

            // With a delay of 60 and a gain at tick 1000, decay starts at tick 1060. At full rage
            // it waits until tick 1200.
            if (ticksSinceGain >= effectiveDelay) {
                boolean firstDecay = improvedCombat$lastDecayTick == Long.MIN_VALUE;
                // lastDecayTick is not reset by a new gain, so after a pause the first step can
                // come as soon as the delay ends.
                boolean intervalElapsed = firstDecay || (currentTick - improvedCombat$lastDecayTick) >= intervalTicks;
                if (intervalElapsed) {
                    improvedCombat$lastDecayTick = currentTick;
                    float decayAmount = Config.CLAWS_RAGE_DECAY_AMOUNT.get().floatValue();
                    improvedCombat$rage = Math.max(0f, improvedCombat$rage - decayAmount);
                }
            }
        }

        // Exact float comparison, so any change triggers a send, but only a ServerPlayer receives
        // one.
        if (improvedCombat$rage != improvedCombat$prevSyncedRage) {
            improvedCombat$prevSyncedRage = improvedCombat$rage;
            if (player instanceof ServerPlayer serverPlayer) {
                NetworkInit.CHANNEL.sendTo(
                    new RageSyncPacket(improvedCombat$rage),
                    serverPlayer.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT
                );
            }
        }
    }
}
