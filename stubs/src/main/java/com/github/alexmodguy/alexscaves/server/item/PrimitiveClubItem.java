// Stand-in for Alex's Caves' com.github.alexmodguy.alexscaves.server.item.PrimitiveClubItem: only the hit that stuns; not the real class.
package com.github.alexmodguy.alexscaves.server.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PrimitiveClubItem extends Item {
    /** The stun the club inflicts (Alex's Caves registers it as alexscaves:stunned). */
    public static final MobEffect STUNNED = Registry.m_122965_(BuiltInRegistries.f_256974_,
            new ResourceLocation("alexscaves", "stunned"), new MobEffect(MobEffectCategory.HARMFUL, 0) {});

    public PrimitiveClubItem(Item.Properties properties) {
        super(properties);
    }

    /** hurtEnemy: each hit stuns the target for 150 to 299 ticks. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        target.m_7292_(new MobEffectInstance(STUNNED, 150 + attacker.m_217043_().m_188503_(150)));
        return true;
    }
}
