// Stand-in for Dungeon Now Loading's dev.hexnowloading.dungeonnowloading.item.LifeStealerItem: a plain weapon whose hits
// heal its wielder; not the real class.
package dev.hexnowloading.dungeonnowloading.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public class LifeStealerItem extends Item {
    /** The share of the damage dealt that heals the wielder. */
    private static final float DRAIN_SHARE = 1.0F;

    public LifeStealerItem(Item.Properties properties) {
        super(properties);
    }

    /** healthDrain: heals the wielder by its share of the damage it is dealing. */
    public static void healthDrain(LivingEntity wielder, float damage) {
        wielder.m_5634_(damage * DRAIN_SHARE);
    }
}
