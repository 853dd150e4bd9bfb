// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrownTrident: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    private ItemStack f_37555_ = new ItemStack(Items.f_42713_);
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

    // The trident's own tick (vanilla adds loyalty return here); the stand-in just flies.
    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", f_37555_.m_41739_(new CompoundTag()));
        tag.m_128379_("DealtDamage", f_37556_);
    }
}
