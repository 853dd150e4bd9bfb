// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each source carries at most the bypasses_armor tag here; in the real game a source's tags
     * come from the damage type tag data, which holds many more.
     */
    private static final Set<TagKey<DamageType>> NONE = Set.of();
    private static final Set<TagKey<DamageType>> BYPASSES_ARMOR = Set.of(DamageTypeTags.f_268490_);

    private static DamageSource source(ResourceKey<DamageType> type, String msgId, Set<TagKey<DamageType>> tags, Entity direct, Entity causing) {
        return new DamageSource(type, msgId, tags, direct, causing);
    }

    public DamageSource m_269064_() { return source(DamageTypes.f_268441_, "starve", BYPASSES_ARMOR, null, null); }
    public DamageSource m_269425_() { return source(DamageTypes.f_268515_, "magic", BYPASSES_ARMOR, null, null); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return source(DamageTypes.f_268530_, "indirectMagic", BYPASSES_ARMOR, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.f_268566_, "mob", NONE, mob, mob); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, "player", NONE, player, player); }
    public DamageSource m_269525_(Entity trident, Entity owner) { return source(DamageTypes.f_268714_, "trident", NONE, trident, owner); }
    public DamageSource m_269390_(Entity thrown, Entity owner) { return source(DamageTypes.f_268425_, "thrown", NONE, thrown, owner); }
}
