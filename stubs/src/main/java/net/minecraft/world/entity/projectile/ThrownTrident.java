// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrownTrident: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ThrownTrident extends AbstractArrow {
    // Public, as the mod's access transformer makes it.
    public ItemStack f_37555_ = new ItemStack(Items.f_42713_);
    private boolean f_37556_;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    // Thrown by a living entity: starts at its eyes, owned by it, carrying a copy of the trident stack.
    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        this(EntityType.f_20487_, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        f_37555_ = stack.m_41777_();
    }

    // tick: vanilla's loyalty return, then the flight. Once it has dealt its damage, a Loyalty trident climbs toward its
    // living owner's eyes and is pulled toward them, the more so the higher its level.
    @Override
    public void m_8119_() {
        int loyalty = EnchantmentHelper.m_44928_(f_37555_);
        Entity owner = m_19749_();
        if (loyalty > 0 && f_37556_ && owner != null && owner.m_6084_()) {
            Vec3 back = owner.m_146892_().m_82546_(m_20182_());
            m_6034_(m_20185_(), m_20186_() + back.f_82480_ * 0.015 * loyalty, m_20189_());
            m_20256_(m_20184_().m_82490_(0.95).m_82549_(back.m_82541_().m_82490_(0.05 * loyalty)));
        }
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", f_37555_.m_41739_(new CompoundTag()));
        tag.m_128379_("DealtDamage", f_37556_);
    }
}
