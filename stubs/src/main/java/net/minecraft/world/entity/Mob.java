// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        super.createAttributes(map);
        map.add(Attributes.f_22281_).add(Attributes.f_22283_);
    }

    public LivingEntity m_5448_() { return target; }
    /**
     * Sets the target directly, without posting Forge's change-target event as the game does.
     */
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
}
