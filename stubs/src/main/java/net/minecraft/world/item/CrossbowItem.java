// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CrossbowItem: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    // isCharged: the "Charged" flag in the stack's tag.
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    // getChargeDuration: 25 ticks, 5 fewer per Quick Charge level.
    public static int m_40939_(ItemStack stack) {
        return 25 - 5 * EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
    }

    // use: a charged crossbow fires (arrows are not modelled) and is empty again; an empty one starts being drawn.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            stack.m_41784_().m_128379_("Charged", false);
        } else {
            player.m_6672_(hand);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    // releaseUsing: drawn for its whole charge duration, it is loaded.
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (m_8105_(stack) - timeLeft >= m_40939_(stack)) {
            stack.m_41784_().m_128379_("Charged", true);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }
}
