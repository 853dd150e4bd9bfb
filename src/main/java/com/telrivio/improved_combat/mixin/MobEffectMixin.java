/*
 * Replaces how the Weakness and Strength effects, picked by their m_19481_() key, change the
 * Attributes.f_22281_ instance: each now applies a percentage modifier. Every other effect falls
 * through to the unchanged methods. The add and remove hooks use the same two fixed UUIDs, so
 * removal finds the modifier that was added.
 */
package com.telrivio.improved_combat.mixin;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MobEffect.class)
public abstract class MobEffectMixin {
    @Shadow protected abstract String m_19481_();

    @Inject(method = "addAttributeModifiers", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$applyPercentagePotions(LivingEntity entity, AttributeMap attributeMap, int amplifier, CallbackInfo ci) {
        String effectName = this.m_19481_();
        if (effectName.equals("effect.minecraft.weakness")) {
            AttributeInstance instance = attributeMap.m_22146_(Attributes.f_22281_);
            if (instance != null) {
                UUID weaknessId = UUID.fromString("22653B89-116E-49DC-9B6B-9971489B5BE5");
                // Any earlier modifier with this UUID is removed first, so reapplying at a new
                // amplifier leaves one modifier, not two.
                instance.m_22120_(weaknessId);
                // MULTIPLY_TOTAL scales the total by (1 + amount): Weakness at amplifier 0 gives
                // -0.2, so ×0.8. Strength at amplifier 1 gives +0.4, so ×1.4.
                instance.m_22125_(new AttributeModifier(weaknessId, "Weakness modifier " + amplifier, -0.2 * (amplifier + 1), AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            // Cancels even when the instance is null, so the unchanged method never runs for these
            // two effects.
            ci.cancel();
        }
        if (effectName.equals("effect.minecraft.strength")) {
            AttributeInstance instance = attributeMap.m_22146_(Attributes.f_22281_);
            if (instance != null) {
                UUID strengthId = UUID.fromString("648D7064-6A60-4F59-8ABE-C2C23A6DD7A9");
                instance.m_22120_(strengthId);
                instance.m_22125_(new AttributeModifier(strengthId, "Strength modifier " + amplifier, 0.2 * (amplifier + 1), AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            ci.cancel();
        }
    }

    @Inject(method = "removeAttributeModifiers", at = @At("HEAD"), cancellable = true)
    private void improvedCombat$removePercentagePotions(LivingEntity entity, AttributeMap attributeMap, int amplifier, CallbackInfo ci) {
        String effectName = this.m_19481_();
        if (effectName.equals("effect.minecraft.weakness")) {
            AttributeInstance instance = attributeMap.m_22146_(Attributes.f_22281_);
            // These UUID strings must match the ones in the add hook, or the percentage modifier
            // would stay after the effect ends.
            if (instance != null) instance.m_22120_(UUID.fromString("22653B89-116E-49DC-9B6B-9971489B5BE5"));
            ci.cancel();
        }
        if (effectName.equals("effect.minecraft.strength")) {
            AttributeInstance instance = attributeMap.m_22146_(Attributes.f_22281_);
            if (instance != null) instance.m_22120_(UUID.fromString("648D7064-6A60-4F59-8ABE-C2C23A6DD7A9"));
            ci.cancel();
        }
    }
}
