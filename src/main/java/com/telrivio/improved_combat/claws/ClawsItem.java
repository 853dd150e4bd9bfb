/*
 * Claws weapon whose damage, durability, enchantability and fire resistance come from its ClawTier
 * rather than from the vanilla tier passed to the parent. Using it in the main hand while the off
 * hand also holds claws starts a dash through IDashState. That dash is gated in turn by the
 * airborne config value, the dash availability check and the leap flag for the current side.
 * Attribute modifiers apply only in the main hand, and a fixed set of enchantments is refused both
 * at the table and from books.
 */
package com.telrivio.improved_combat.claws;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.claws.dash.IDashState;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClawsItem extends SwordItem {

    public static final double CLAWS_SPEED_TOTAL = 3.5;

    /**
     * Tiers of claws available in the mod. Each tier drives its base claws damage,
     * durability and enchantability.
     */
    public enum ClawTier {
        /**
         * The columns are base damage, durability and enchantability. Damage is an absolute total,
         * and the constructor subtracts the player base from it.
         */
        IRON(3.0, 250, 14),
        GOLDEN(3.0, 32, 22),
        DIAMOND(4.0, 1561, 10),
        NETHERITE(5.0, 2031, 15);

        public final double damage;
        public final int durability;
        public final int enchantability;

        ClawTier(double damage, int durability, int enchantability) {
            this.damage = damage;
            this.durability = durability;
            this.enchantability = enchantability;
        }
    }

    private static final double PLAYER_BASE_DAMAGE = 2.0;
    private static final double PLAYER_BASE_SPEED = 2.5;
    public static final double CLAWS_DAMAGE_TOTAL = ClawTier.IRON.damage;

    private final ClawTier tier;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ClawsItem(ClawTier tier, Item.Properties properties) {
        // Tiers.IRON and the zero bonuses only satisfy the parent constructor. The real stats come
        // from defaultModifiers, getMaxDamage, m_6473_ and m_41475_.
        super(Tiers.IRON, 0, 0, properties);
        this.tier = tier;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();

        // Damage is authored relative to PLAYER_BASE_DAMAGE: +1.0 for Iron/Golden,
        // +2.0 for Diamond, +3.0 for Netherite.
        builder.put(Attributes.f_22281_, new AttributeModifier(
                f_41374_, "Weapon modifier", tier.damage - PLAYER_BASE_DAMAGE, AttributeModifier.Operation.ADDITION));
        // The parent's second modifier UUID is reused with a flat +1.0. DualWieldHandler later
        // multiplies the same attribute when claws are held in both hands.
        builder.put(Attributes.f_22283_, new AttributeModifier(
                f_41375_, "Weapon modifier", 1.0, AttributeModifier.Operation.ADDITION));

        this.defaultModifiers = builder.build();
    }

    public ClawTier getClawTier() {
        return this.tier;
    }

    public double getDamageTotal() {
        return this.tier.damage;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Off-hand use returns the m_19098_ result, so only the main-hand call can start a dash
        // and one use never triggers two dashes.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        // Dashing requires claws in both hands.
        if (player.m_21206_().m_41720_() instanceof ClawsItem) {
            // When m_20096_ is false, a config value of at least 1.0 refuses the dash outright.
            // Lower values fall through to the remaining checks.
            if (!player.m_20096_()
                    && Config.CLAWS_DASH_AIRBORNE_REDUCTION.get() >= 1.0) {
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }
            if (!((IDashState) player).improvedCombat$canDash()) {
                // Flash the dash indicator on the client when the dash is denied.
                if (level.m_5776_()) {
                    FlashState.DASH.trigger();
                }
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }
            // A dash cannot start while a feral leap is in progress. The client reads its own leap
            // flag, the server the per-player tracker.
            if (level.m_5776_() ? ClientFeralLeapState.isLeaping : FeralLeapTracker.get(player).leaping) {
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }

            // For example, Diamond claws in the main hand with no other modifiers read 2.0 + 2.0 =
            // 4.0, and Netherite off-hand claws add 5.0, giving a dash damage of 9.0.
            float secondaryDamage = player.m_21206_().m_41720_() instanceof ClawsItem offClaw
                    ? (float) offClaw.getDamageTotal()
                    : (float) CLAWS_DAMAGE_TOTAL;
            float damage = (float) player.m_21133_(Attributes.f_22281_) + secondaryDamage;

            Vec3 direction = player.m_20154_().m_82541_();
            ((IDashState) player).improvedCombat$startDash(direction, damage);
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only the main-hand slot gets the claw damage and speed modifiers. Off-hand claws
        // contribute nothing to the attributes and count only in the dash damage and the
        // dual-wield check.
        if (slot == EquipmentSlot.MAINHAND) {
            return this.defaultModifiers;
        }
        return super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Returns true without calling the parent or touching the stack or the entities.
        return true;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Tier durability replaces whatever the Tiers.IRON parent would report.
        return this.tier.durability;
    }

    @Override
    public int m_6473_() {
        return this.tier.enchantability;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Only a single-item stack qualifies; larger stacks return false.
        return stack.m_41613_() == 1;
    }

    // Netherite claws are fire resistant.
    @Override
    public boolean m_41475_() {
        return this.tier == ClawTier.NETHERITE;
    }

    /**
     * Enchantments that claws may not receive at the enchanting table or from books.
     */
    private static boolean isBlockedEnchantment(Enchantment ench) {
        // The same list guards both entry points below, so adding or removing an entry here
        // changes the enchanting table and books together.
        return ench == Enchantments.f_44977_
                || ench == Enchantments.f_44978_
                || ench == Enchantments.f_44979_
                || ench == Enchantments.f_44956_
                || ench == Enchantments.f_44983_
                || ench == Enchantments.f_44980_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        if (isBlockedEnchantment(enchantment)) {
            return false;
        }
        return super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        // Every entry on the book is checked. An id the registry does not know resolves to null
        // and is skipped, while a single blocked entry rejects the whole book even if its other
        // enchantments are allowed.
        ListTag enchants = net.minecraft.world.item.EnchantedBookItem.m_41163_(book);
        for (int i = 0; i < enchants.size(); i++) {
            CompoundTag tag = enchants.m_128728_(i);
            Enchantment ench = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("id")));
            if (ench != null && isBlockedEnchantment(ench)) {
                return false;
            }
        }
        return super.isBookEnchantable(stack, book);
    }
}
