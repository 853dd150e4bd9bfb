// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeMap: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private final Set<AttributeInstance> dirty = new HashSet<>();

    /**
     * Vanilla's map has no such method: it is built from an AttributeSupplier and makes an
     * instance on first lookup of an attribute that supplier holds, whereas here an instance
     * exists only once added.
     */
    public AttributeMap add(Attribute attribute, double baseValue) {
        AttributeInstance instance = new AttributeInstance(attribute, this::m_22157_);
        instance.m_22100_(baseValue);
        instances.put(attribute, instance);
        return this;
    }

    public AttributeMap add(Attribute attribute) {
        return add(attribute, attribute.m_22082_());
    }

    // onAttributeModified: a changed syncable attribute waits to be sent to the clients.
    private void m_22157_(AttributeInstance instance) {
        if (instance.m_22099_().m_22086_()) dirty.add(instance);
    }

    // getDirtyAttributes
    public Set<AttributeInstance> m_22145_() {
        return dirty;
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) instance.m_22120_(modifier.m_22209_());
        });
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22118_(modifier);
            }
        });
    }
}
