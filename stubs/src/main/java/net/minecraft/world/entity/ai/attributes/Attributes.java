// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attributes: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only eight attributes exist here; vanilla's class also defines follow range, flying speed,
 * attack knockback, horse jump strength and zombie reinforcement chance, and registers each one as
 * it is created.
 */
public class Attributes {
    private static final Map<String, Attribute> BY_ID = new LinkedHashMap<>();
    public static final Attribute f_22276_ = create("generic.max_health", 20.0, 1.0, 1024.0).m_22084_(true);
    public static final Attribute f_22278_ = create("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = create("generic.movement_speed", 0.7, 0.0, 1024.0).m_22084_(true);
    public static final Attribute f_22281_ = create("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22283_ = create("generic.attack_speed", 4.0, 0.0, 1024.0).m_22084_(true);
    public static final Attribute f_22284_ = create("generic.armor", 0.0, 0.0, 30.0).m_22084_(true);
    public static final Attribute f_22285_ = create("generic.armor_toughness", 0.0, 0.0, 20.0).m_22084_(true);
    public static final Attribute f_22286_ = create("generic.luck", 0.0, -1024.0, 1024.0).m_22084_(true);

    static {
        // Registered only once all exist: the registries load the items on first use, and items read these fields.
        BY_ID.forEach((id, attribute) -> Registry.m_122965_(BuiltInRegistries.f_256951_, new ResourceLocation(id), attribute));
    }

    private static Attribute create(String id, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + id, defaultValue, min, max);
        BY_ID.put(id, attribute);
        return attribute;
    }
}
