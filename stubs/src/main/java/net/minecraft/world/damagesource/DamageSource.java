// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final String msgId;
    private final Set<TagKey<DamageType>> tags;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, String msgId, Set<TagKey<DamageType>> tags, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.msgId = msgId;
        this.tags = tags;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String m_19385_() { return msgId; }
    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tags.contains(tag); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    /**
     * Only the direct entity's position; the real class first returns a position given at
     * construction, which this stub cannot take.
     */
    public Vec3 m_7270_() {
        return directEntity != null ? directEntity.m_20182_() : null;
    }
}
