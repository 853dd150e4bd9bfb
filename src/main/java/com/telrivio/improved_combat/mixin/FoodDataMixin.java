/*
 * Takes over FoodData's tick, and optionally eat, while ENABLE_HEALING_CHANGES is on; otherwise
 * both run unchanged. Each tick first drains f_38698_ in steps of 4, charging f_38697_ and then
 * f_38696_. It then heals through either the configured interval-and-floor path or the
 * saturation-based path. f_38699_ is one shared counter for healing and for starvation damage,
 * which starts only once f_38696_ reaches zero.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Replaces the hunger tick with configurable regeneration and starvation, and can make
// eating set saturation instead of stacking it.
@Mixin(FoodData.class)
public abstract class FoodDataMixin {

    @Shadow private int f_38696_;
    @Shadow private float f_38697_;
    @Shadow private float f_38698_;
    @Shadow private int f_38699_;
    @Shadow private int f_38700_;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$combatTick(Player player, CallbackInfo ci) {
        if (!Config.ENABLE_HEALING_CHANGES.get()) return;

        Difficulty difficulty = player.m_9236_().m_46791_();
        f_38700_ = f_38696_;

        // At most one step of 4 is taken per tick, so 9.0 becomes 5.0 now and 1.0 next tick. Each
        // step costs one f_38697_ point or, once that is 0, one f_38696_ point except on peaceful.
        if (this.f_38698_ > 4.0F) {
            this.f_38698_ -= 4.0F;
            if (this.f_38697_ > 0.0F) {
                this.f_38697_ = Math.max(this.f_38697_ - 1.0F, 0.0F);
            } else if (difficulty != Difficulty.PEACEFUL) {
                this.f_38696_ = Math.max(this.f_38696_ - 1, 0);
            }
        }

        boolean naturalRegen = player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);

        if (Config.COMBAT_NATURAL_REGEN.get()) {
            int minHunger     = Config.NATURAL_REGEN_MIN_HUNGER.get();
            int regenInterval = Config.NATURAL_REGEN_INTERVAL.get();

            // All three conditions must hold for a tick to count; with regenInterval 10, 1.0 is
            // healed on every 10th qualifying tick.
            if (naturalRegen && f_38696_ >= minHunger && player.m_36325_()) {
                f_38699_++;
                if (f_38699_ >= regenInterval) {
                    player.m_5634_(1.0F);

                    // Each regen has a configurable chance to also drain one hunger point.
                    if (player.m_217043_().m_188500_() < Config.NATURAL_REGEN_HUNGER_CHANCE.get()) {
                        this.f_38696_ = Math.max(this.f_38696_ - 1, 0);
                    }
                    f_38699_ = 0;
                }
            } else if (this.f_38696_ <= 0) {
                // Starvation is reached only when the regen conditions fail and f_38696_ is 0 or
                // less.
                improvedCombat$starve(player, difficulty);
            } else {
                // Any other failure resets the counter, so partial regen progress is lost.
                f_38699_ = 0;
            }
        } else {
            // Vanilla saturation-based regen
            if (naturalRegen && this.f_38697_ > 0.0F && player.m_36325_() && this.f_38696_ >= 20) {
                f_38699_++;
                if (f_38699_ >= 10) {
                    // Heals saturationUsed / 6; for example, 6 heals 1.0 and 3 heals 0.5.
                    float saturationUsed = Math.min(this.f_38697_, 6.0F);
                    player.m_5634_(saturationUsed / 6.0F);
                    player.m_36399_(saturationUsed);
                    f_38699_ = 0;
                }
            } else if (naturalRegen && this.f_38696_ >= 18 && player.m_36325_()) {
                // With f_38696_ at 18 or 19, or at 20 with no f_38697_ left, this heals 1.0 every
                // 80 qualifying ticks and passes 6.0 to m_36399_.
                f_38699_++;
                if (f_38699_ >= 80) {
                    player.m_5634_(1.0F);
                    player.m_36399_(6.0F);
                    f_38699_ = 0;
                }
            } else if (this.f_38696_ <= 0) {
                improvedCombat$starve(player, difficulty);
            } else {
                f_38699_ = 0;
            }
        }

        // Cancelling skips the original tick body, so the logic above replaces it instead of
        // running before it.
        ci.cancel();
    }

    /**
     * Shares f_38699_ with regen and deals 1.0 damage at most once per interval: at any health on
     * HARD, above 1 on NORMAL, otherwise only above 10.
     */
    @Unique
    private void improvedCombat$starve(Player player, Difficulty difficulty) {
        f_38699_++;
        int interval = Config.FAST_STARVATION.get() ? Config.STARVATION_INTERVAL.get() : 80;
        if (f_38699_ >= interval) {
            if (player.m_21223_() > 10.0F
                    || difficulty == Difficulty.HARD
                    || (player.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL)) {
                player.m_6469_(player.m_269291_().m_269064_(), 1.0F);
            }
            f_38699_ = 0;
        }
    }

    @Inject(method = "eat(IF)V", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$combatEat(int foodLevelModifier, float saturationModifier, CallbackInfo ci) {
        if (Config.ENABLE_HEALING_CHANGES.get() && Config.SATURATION_SET_NOT_STACK.get()) {
            // Example: f_38696_ 15 plus 6 caps at 20, and foodSaturation is 6 * 0.6 * 2 = 7.2;
            // f_38697_ becomes 7.2 only if it was lower, and never exceeds f_38696_.
            this.f_38696_ = Math.min(f_38696_ + foodLevelModifier, 20);
            float foodSaturation = foodLevelModifier * saturationModifier * 2.0F;
            if (foodSaturation > this.f_38697_) {
                this.f_38697_ = Math.min(foodSaturation, this.f_38696_);
            }
            ci.cancel();
        }
    }
}
