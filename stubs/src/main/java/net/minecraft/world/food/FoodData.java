// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodData: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.food;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

/**
 * Vanilla FoodData also reads and writes these fields to the player's saved data and has needsFood
 * plus exhaustion and saturation setters; this stub has none of them, so its state is never saved.
 */
public class FoodData {
    private int f_38696_ = 20;
    private float f_38697_ = 5.0F;
    private float f_38698_;
    private int f_38699_;
    private int f_38700_ = 20;

    public void m_38707_(int food, float saturation) {
        f_38696_ = Math.min(food + f_38696_, 20);
        f_38697_ = Math.min(f_38697_ + food * saturation * 2.0F, f_38696_);
    }

    public void m_38710_(Player player) {
        Difficulty difficulty = player.m_9236_().m_46791_();
        f_38700_ = f_38696_;
        if (f_38698_ > 4.0F) {
            f_38698_ -= 4.0F;
            if (f_38697_ > 0.0F) {
                f_38697_ = Math.max(f_38697_ - 1.0F, 0.0F);
            } else if (difficulty != Difficulty.PEACEFUL) {
                f_38696_ = Math.max(f_38696_ - 1, 0);
            }
        }
        boolean regen = player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        if (regen && f_38697_ > 0.0F && player.m_36325_() && f_38696_ >= 20) {
            if (++f_38699_ >= 10) {
                float amount = Math.min(f_38697_, 6.0F);
                player.m_5634_(amount / 6.0F);
                player.m_36399_(amount);
                f_38699_ = 0;
            }
        } else if (regen && f_38696_ >= 18 && player.m_36325_()) {
            if (++f_38699_ >= 80) {
                player.m_5634_(1.0F);
                player.m_36399_(6.0F);
                f_38699_ = 0;
            }
        } else if (f_38696_ <= 0) {
            if (++f_38699_ >= 80) {
                if (player.m_21223_() > 10.0F || difficulty == Difficulty.HARD || player.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL) {
                    player.m_6469_(player.m_269291_().m_269064_(), 1.0F);
                }
                f_38699_ = 0;
            }
        } else {
            f_38699_ = 0;
        }
    }

    public int m_38702_() { return f_38696_; }
    public void m_38705_(int food) { f_38696_ = food; }
    public float m_38722_() { return f_38697_; }
    public void m_38703_(float exhaustion) { f_38698_ = Math.min(f_38698_ + exhaustion, 40.0F); }
}
