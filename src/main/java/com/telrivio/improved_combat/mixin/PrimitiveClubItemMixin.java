package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.alexscaves.ClubStunSounds;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands each stun that Alex's Caves' primitive club lands to {@link ClubStunSounds}, with its
 * duration, for the stun sound and Primal Cadence. Gated on alexscaves by IntegrationMixinPlugin.
 */
@Mixin(targets = "com.github.alexmodguy.alexscaves.server.item.PrimitiveClubItem", remap = false)
public abstract class PrimitiveClubItemMixin {

    @Redirect(method = "m_7579_", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;m_7292_(Lnet/minecraft/world/effect/MobEffectInstance;)Z"),
            remap = false)
    private boolean improvedCombat$onStun(LivingEntity target, MobEffectInstance stun,
                                          ItemStack stack, LivingEntity hitTarget, LivingEntity attacker) {
        // Only a stun that lands counts: an immune or blocked target gets no sound and arms nothing.
        boolean landed = target.m_7292_(stun);
        if (landed && attacker instanceof Player player && !player.m_9236_().m_5776_()) {
            ClubStunSounds.onClubStun(player, target, stun.m_19557_());
        }
        return landed;
    }
}
