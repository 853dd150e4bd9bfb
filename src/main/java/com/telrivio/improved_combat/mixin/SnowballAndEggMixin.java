/*
 * Each use of a SnowballItem or EggItem passes the item and the constant 4 to
 * player.m_36335_().m_41524_ before the item's own use logic runs.
 */
package com.telrivio.improved_combat.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({SnowballItem.class, EggItem.class})
public abstract class SnowballAndEggMixin {

    @Inject(method = "use", at = @At("HEAD"))
    private void improvedCombat$applyThrowCooldown(Level level, Player player,
                                                    InteractionHand hand,
                                                    CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // The double cast is needed because the mixin class does not extend Item; it resolves to
        // whichever target class is in use. The injection does not cancel, so this call runs even
        // if the use then does nothing.
        player.m_36335_().m_41524_((Item) (Object) this, 4);
    }
}
