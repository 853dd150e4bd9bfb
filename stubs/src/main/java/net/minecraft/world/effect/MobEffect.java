// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private String descriptionId;

    /**
     * Category and colour are dropped; the real constructor stores them for getCategory and
     * getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        // The modifier's name here is the UUID string; the real method names it by the effect's
        // description id.
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), uuid, amount, operation));
        return this;
    }

    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22125_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + amplifier, modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
            }
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance != null) instance.m_22120_(modifier.m_22209_());
        });
    }

    protected String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
            descriptionId = "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
}
