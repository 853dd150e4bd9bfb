// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item (with Forge's IForgeItem defaults): plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    // Public and non-final, as the mod's access transformer makes it.
    public int f_41370_;
    private final int f_41371_;

    public Item(Item.Properties properties) {
        this.f_41370_ = properties.f_41478_;
        this.f_41371_ = properties.f_41479_;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This always passes; vanilla starts eating here when the item is edible and the player
        // can eat it.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    // finishUsingItem
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // This returns the stack unchanged; vanilla has an edible item eaten here, which feeds the
        // entity and shrinks the stack.
        return stack;
    }

    // releaseUsing
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public UseAnim m_6164_(ItemStack stack) {
        return stack.m_41720_().m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    public int m_8105_(ItemStack stack) {
        // Every edible item takes 32 ticks here; vanilla uses 16 for food marked fast to eat.
        return stack.m_41720_().m_41472_() ? 32 : 0;
    }

    public final int m_41459_() {
        return f_41370_;
    }

    public boolean m_8120_(ItemStack stack) {
        return f_41370_ == 1 && f_41371_ > 0;
    }

    public int m_6473_() {
        return 0;
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    // isEdible: vanilla reads it from the item's food properties; the stand-in's edible items (the stews) say so themselves.
    public boolean m_41472_() {
        return false;
    }

    public boolean m_41475_() {
        return false;
    }

    // Forge's IForgeItem defaults.
    public int getMaxDamage(ItemStack stack) {
        return f_41371_;
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return false;
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(this));
    }

    public static class Properties {
        int f_41478_ = 64;
        int f_41479_;

        public Item.Properties m_41487_(int maxStackSize) {
            if (f_41479_ > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.f_41478_ = maxStackSize;
            return this;
        }

        public Item.Properties m_41499_(int durability) {
            return f_41479_ == 0 ? m_41503_(durability) : this;
        }

        public Item.Properties m_41503_(int durability) {
            this.f_41479_ = durability;
            this.f_41478_ = 1;
            return this;
        }
    }
}
