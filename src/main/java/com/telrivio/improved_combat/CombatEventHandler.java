/*
 * Reworks melee, knockback, shield blocking, item use and hit timing through static Forge event
 * handlers that never call each other and only meet through shared state. Weapon stats are
 * rewritten when an item's attribute modifiers are gathered. Fixed offsets added to the player on
 * joining a level then combine with those modifiers to give the rewritten totals. Cross-handler
 * state lives in the player's persistent NBT (crouch-block intent, shield-drop timer, last
 * fast-attack knockback time) and in two weak maps keyed by entity. One map counts knockback
 * bursts; the other holds per-source hit-protection countdowns that the attack, hurt and tick
 * handlers fill, check and drain. Most handlers act only on the logical server, tested through
 * m_5776_ on the entity's level.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.alexscaves.ClubStunSounds;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IClawSwingState;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "improved_combat", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CombatEventHandler {
    /**
     * Fixed IDs for the three base offsets added in onPlayerJoin; that handler looks each one up
     * by ID before adding it, so joining a level again does not stack a second copy.
     */
    private static final UUID BASE_REACH_UUID = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID BASE_ATTACK_UUID = UUID.fromString("99999999-8888-7777-6666-555555555555");
    private static final UUID BASE_SPEED_UUID = UUID.fromString("55555555-4444-3333-2222-111111111111");
    /**
     * Stable IDs let the tick handler find and remove its own charged-reach modifier, and give
     * every weapon's rewritten reach modifier the same identity.
     */
    private static final UUID WEAPON_REACH_UUID = UUID.fromString("66666666-7777-8888-9999-000000000000");
    private static final UUID DYNAMIC_REACH_UUID = UUID.fromString("77777777-8888-9999-0000-111111111111");

    /**
     * Every item's rewritten damage and speed modifiers reuse these two IDs, one per attribute.
     */
    private static final UUID WEAPON_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID WEAPON_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /**
     * Counts both the vanilla shield class and any item that reports the Forge shield-block
     * action, so modded shields get the same knockback and block-cap handling.
     */
    private static boolean isShield(ItemStack stack) {
        return stack.m_41720_() instanceof ShieldItem || stack.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
    }

    /**
     * Highest priority so the raised modifier is in place before other listeners act. Enchantment
     * damage here is m_44833_'s bonus plus cleaving (1 + level) and impaling (2.5 per level), and
     * impaling uses the same target checks as onPlayerAttack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        if (target instanceof LivingEntity livingTarget) {
            float baseDamage = (float) player.m_21133_(Attributes.f_22281_);
            float enchantDamage = EnchantmentHelper.m_44833_(player.m_21205_(), livingTarget.m_6336_());

            int cleavingLevel = EnchantmentHelper.m_44843_(EnchantmentInit.CLEAVING.get(), player.m_21205_());
            if (cleavingLevel > 0) {
                enchantDamage += (1.0F + cleavingLevel);
            }

            int impalingLevel = EnchantmentHelper.m_44843_(Enchantments.f_44956_, player.m_21205_());
            if (impalingLevel > 0 && livingTarget.m_20071_() && livingTarget.m_6336_() != MobType.f_21644_) {
                enchantDamage += 2.5F * impalingLevel;
            }

            // Only apply the enchantment bonus to real crits
            if (baseDamage > 0.0F && (event.isVanillaCritical() || event.getResult() == Event.Result.ALLOW)) {
                float oldMod = event.getDamageModifier();
                // The crit modifier multiplies the attack's base damage, so adding half the
                // enchant damage divided by that base makes a crit also add half the enchant
                // bonus. Example: base 8 and enchant 4 give extra 0.25, so 1.5 becomes 1.75 and 8
                // × 1.75 = 14 = 12 + 2. The baseDamage > 0 test keeps a zero base from producing
                // an infinite modifier.
                float extraMod = 0.5F * enchantDamage / baseDamage;
                event.setDamageModifier(oldMod + extraMod);
            }
        }
    }

    /**
     * Only the direct entity is checked: a player's melee hit lands in the first branch, a thrown
     * trident in the second, and other projectiles pass through unchanged.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerAttack(LivingHurtEvent event) {
        Entity directEntity = event.getSource().m_7640_();

        if (directEntity instanceof Player player) {
            boolean mainIsClaw = player.m_21205_().m_41720_() instanceof ClawsItem;
            boolean offIsClaw = player.m_21206_().m_41720_() instanceof ClawsItem;
            boolean dualClaw = mainIsClaw && offIsClaw;

            // Claw wear is charged on the server only, and only when the main hand holds claws.
            // With claws in both hands the hand recorded as last swung takes the wear; with one
            // claw it always falls on the main hand.
            if (!player.m_9236_().m_5776_() && mainIsClaw && player instanceof IClawSwingState clawState) {
                net.minecraft.world.InteractionHand lastHand = dualClaw ? clawState.improvedCombat$getLastClawHand() : net.minecraft.world.InteractionHand.MAIN_HAND;
                ItemStack hitStack = lastHand == net.minecraft.world.InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_();
                EquipmentSlot slot = lastHand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;

                // Each hit adds one to the stack's damage value. Example: a claw with maximum 250
                // at damage 249 reaches 250, so the stack shrinks by one and m_21166_ is called
                // for that slot.
                hitStack.m_41721_(hitStack.m_41773_() + 1);
                if (hitStack.m_41773_() >= hitStack.m_41776_()) {
                    hitStack.m_41774_(1);
                    player.m_21166_(slot);
                }
            }
            float damage = event.getAmount();


            // These flat cleaving and impaling amounts are added on every player hit. A crit
            // therefore gets them twice: once through the raised modifier in onCriticalHit and
            // once here.
            int cleavingLevel = EnchantmentHelper.m_44843_(EnchantmentInit.CLEAVING.get(), player.m_21205_());
            if (cleavingLevel > 0) {
                damage += (1.0F + cleavingLevel);
            }

            int impalingLevel = EnchantmentHelper.m_44843_(Enchantments.f_44956_, player.m_21205_());
            if (impalingLevel > 0 && event.getEntity().m_20071_() && event.getEntity().m_6336_() != MobType.f_21644_) {
                damage += 2.5F * impalingLevel;
            }
            event.setAmount(damage);
        } else if (directEntity instanceof ThrownTrident trident) {
            LivingEntity target = event.getEntity();

            // The thrown trident's stack is read back by saving the entity into a fresh tag and
            // reading the compound (NBT type 10) stored under Trident. If that key is missing, no
            // bonus is added.
            if (target.m_20071_() && target.m_6336_() != MobType.f_21644_) {
                CompoundTag tag = new CompoundTag();
                trident.m_20240_(tag);

                if (tag.m_128425_("Trident", 10)) {
                    ItemStack tridentStack = ItemStack.m_41712_(tag.m_128469_("Trident"));

                    int impalingLevel = EnchantmentHelper.m_44843_(Enchantments.f_44956_, tridentStack);
                    if (impalingLevel > 0) {
                        event.setAmount(event.getAmount() + 2.5F * impalingLevel);
                    }
                }
            }
        }
    }

    /**
     * Rebases main-hand weapon stats to fixed targets per weapon kind. All additive damage, speed
     * and reach modifiers are summed into totals, and each total is shifted by how far it sits
     * from the expected vanilla value. The totals are then rounded to halves and floored, and the
     * old additive modifiers are swapped for one modifier per attribute. Other slots and claws
     * keep their modifiers.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttributeModification(ItemAttributeModifierEvent event) {
        if (event.getSlotType() == EquipmentSlot.MAINHAND) {
            Item item = event.getItemStack().m_41720_();
            if (item instanceof ClawsItem) return;

            // Totals start from the player base values this method assumes (1 damage, 4 speed, 3
            // reach). Only ADDITION modifiers are summed; multiplying operations are left out here
            // and left in place later.
            double origDamageTotal = 1.0;
            double origSpeedTotal = 4.0;
            double origReachTotal = 3.0;

            boolean hasAdditiveDamage = false;
            boolean hasAdditiveSpeed = false;

            if (event.getModifiers().containsKey(Attributes.f_22281_)) {
                for (AttributeModifier mod : event.getModifiers().get(Attributes.f_22281_)) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        origDamageTotal += mod.m_22218_();
                        hasAdditiveDamage = true;
                    }
                }
            }
            if (event.getModifiers().containsKey(Attributes.f_22283_)) {
                for (AttributeModifier mod : event.getModifiers().get(Attributes.f_22283_)) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        origSpeedTotal += mod.m_22218_();
                        hasAdditiveSpeed = true;
                    }
                }
            }
            if (event.getModifiers().containsKey(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get())) {
                for (AttributeModifier mod : event.getModifiers().get(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get())) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        origReachTotal += mod.m_22218_();
                    }
                }
            }

            // Items with no additive damage and no additive speed modifier return here untouched,
            // so a config override for such an item is never reached.
            if (!hasAdditiveDamage && !hasAdditiveSpeed) return;

            // Additive reach above the base is scaled by 2.5/3. Example: a total of 4.5 gives
            // delta 1.5 and a bonus of 1.25, so a sword ends at 3 + 1.25 = 4.25, which rounds to
            // 4.5.
            double reachDelta = origReachTotal - 3.0;
            double scaledReachBonus = reachDelta * (2.5 / 3.0);

            double newDamageTotal = origDamageTotal;
            double newSpeedTotal = origSpeedTotal;
            double newReachTotal = 2.5 + scaledReachBonus;
            // Marks items whose totals were rebased here, so the generic modded scaling further
            // down leaves them alone.
            boolean isStandardWeapon = false;

            if (item instanceof TieredItem tiered) {
                float tierBonus = tiered.m_43314_().m_6631_();
                isStandardWeapon = true;

                if (item instanceof SwordItem) {
                    // The expected vanilla total for a sword is 4 + tierBonus, and the weapon's
                    // damage is moved onto the target by its difference from that expectation.
                    double expectedVanillaDmg = 4.0 + tierBonus;
                    // tierBonus = 0 gives 4, tierBonus up to 2 gives 5, otherwise 3 + tierBonus. Example:
                    // tierBonus = 3 expects vanilla 7 and targets 6.
                    double target8cDmg = tierBonus == 0.0F ? 4.0 : (tierBonus <= 2.0F ? 5.0 : 3.0 + tierBonus);

                    // Scale Vanilla over-scaling by 0.8
                    double dmgDelta = origDamageTotal - expectedVanillaDmg;
                    // Only a positive surplus over the expected value is scaled by 0.8; a
                    // shortfall passes through unchanged. Example with tierBonus = 3 and a total of 9:
                    // expected 7, surplus 2 becomes 1.6, and 6 + 1.6 = 7.6, which rounds to 7.5
                    // below.
                    newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                    // Speed shifts one to one: a total of 1.6 becomes 3.0, and a sword at 1.8
                    // becomes 3.2. Unlike damage, a speed surplus is not scaled down.
                    double expectedVanillaSpd = 1.6;
                    double target8cSpd = 3.0;
                    double spdDelta = origSpeedTotal - expectedVanillaSpd;
                    newSpeedTotal = target8cSpd + spdDelta;

                    // Swords get a 3.0 reach base. Axes, pickaxes and shovels use 2.5, and hoes
                    // and tridents use 3.5.
                    newReachTotal = 3.0 + scaledReachBonus;
                } else if (item instanceof AxeItem) {
                    // tierBonus up to 1 expects 7, tierBonus = 4 expects 10, any other value up to 4
                    // expects 9, and above 4 expects 6 + tierBonus.
                    double expectedVanillaDmg = (tierBonus <= 1.0F) ? 7.0 : (tierBonus == 4.0F ? 10.0 : 9.0);
                    // Example: tierBonus 5 expects 11 and targets 9, so a total of 12 becomes 9 +
                    // 0.8 = 9.8, which rounds to 10.
                    if (tierBonus > 4.0F) expectedVanillaDmg = 6.0 + tierBonus;

                    double target8cDmg = (tierBonus <= 1.0F) ? 5.0 : 4.0 + tierBonus;

                    // Scale Vanilla over-scaling by 0.8
                    double dmgDelta = origDamageTotal - expectedVanillaDmg;
                    newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                    // Example: tierBonus 2 expects 0.9, so an axe total of 0.9 maps to 2.0, and
                    // 1.0 maps to 2.1, which rounds to 2.0.
                    double expectedVanillaSpd = (tierBonus <= 1.0F) ? 0.8 : (tierBonus == 2.0F ? 0.9 : 1.0);
                    double target8cSpd = 2.0;
                    double spdDelta = origSpeedTotal - expectedVanillaSpd;
                    newSpeedTotal = target8cSpd + spdDelta;

                    newReachTotal = 2.5 + scaledReachBonus;
                } else if (item instanceof PickaxeItem) {
                    // Expected and target damage are equal here, so only a surplus shrinks.
                    // Example: tierBonus 3 with a total of 7 gives 5 + 0.8 × 2 = 6.6, which rounds
                    // to 6.5.
                    double expectedVanillaDmg = 2.0 + tierBonus;
                    double target8cDmg = 2.0 + tierBonus;

                    // Scale Vanilla over-scaling by 0.8
                    double dmgDelta = origDamageTotal - expectedVanillaDmg;
                    newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                    double expectedVanillaSpd = 1.2;
                    double target8cSpd = 2.5;
                    double spdDelta = origSpeedTotal - expectedVanillaSpd;
                    newSpeedTotal = target8cSpd + spdDelta;

                    newReachTotal = 2.5 + scaledReachBonus;
                } else if (item instanceof ShovelItem) {
                    // Example: tierBonus 2 expects 4.5 and targets 4.0, so a shovel at exactly 4.5
                    // drops to 4.0.
                    double expectedVanillaDmg = 2.5 + tierBonus;
                    double target8cDmg = 2.0 + tierBonus;

                    // Scale Vanilla over-scaling by 0.8
                    double dmgDelta = origDamageTotal - expectedVanillaDmg;
                    newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                    double expectedVanillaSpd = 1.0;
                    double target8cSpd = 2.0;
                    double spdDelta = origSpeedTotal - expectedVanillaSpd;
                    newSpeedTotal = target8cSpd + spdDelta;

                    newReachTotal = 2.5 + scaledReachBonus;
                } else if (item instanceof HoeItem) {
                    // The target is 2 for tierBonus 0, 3 for 1 or 2, and 1 + tierBonus above 2.
                    // Because the expectation is fixed at 1, any total above 1 counts as surplus
                    // and is scaled by 0.8.
                    double expectedVanillaDmg = 1.0;
                    double target8cDmg = (tierBonus == 0.0F) ? 2.0 : (tierBonus <= 2.0F ? 3.0 : 1.0 + tierBonus);

                    // Scale Vanilla over-scaling by 0.8
                    double dmgDelta = origDamageTotal - expectedVanillaDmg;
                    newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                    // The expected vanilla hoe speed steps up with tierBonus: 1, 2, 3, then 4 for
                    // everything above 3.
                    double expectedVanillaSpd = (tierBonus <= 1.0F) ? 1.0 : (tierBonus == 2.0F ? 2.0 : (tierBonus == 3.0F ? 3.0 : 4.0));
                    // Example: tierBonus 3 expects 3 and targets 3.5, so a hoe speed total of 3.0
                    // becomes 3.5.
                    double target8cSpd = (tierBonus <= 1.0F) ? 2.0 : (tierBonus == 2.0F ? 2.5 : 3.5);
                    double spdDelta = origSpeedTotal - expectedVanillaSpd;
                    newSpeedTotal = target8cSpd + spdDelta;

                    newReachTotal = 3.5 + scaledReachBonus;
                } else {
                    // A TieredItem that is none of the five kinds falls through to the modded
                    // scaling below.
                    isStandardWeapon = false;
                }
            } else if (item instanceof TridentItem) {
                // Example: a total of 9 maps to 7. A total of 10 gives 7 + 0.8 = 7.8, which rounds
                // to 8. Speed 1.1 maps to 2.0.
                double expectedVanillaDmg = 9.0;
                double target8cDmg = 7.0;

                // Scale Vanilla over-scaling by 0.8
                double dmgDelta = origDamageTotal - expectedVanillaDmg;
                newDamageTotal = target8cDmg + (dmgDelta > 0 ? dmgDelta * 0.8 : dmgDelta);

                double expectedVanillaSpd = 1.1;
                double target8cSpd = 2.0;
                double spdDelta = origSpeedTotal - expectedVanillaSpd;
                newSpeedTotal = target8cSpd + spdDelta;

                newReachTotal = 3.5 + scaledReachBonus;
                isStandardWeapon = true;
            }

            // Applies only to items that hold real damage above the base of 1. Example: damage 9
            // and speed 1.6 become 7.2 and 3.0, which round to 7.0 and 3.0.
            if (!isStandardWeapon && origDamageTotal > 1.0) {
                // Modded weapons: scale damage by 0.8 and attack speed by 1.875
                newDamageTotal = origDamageTotal * 0.8;
                newSpeedTotal = origSpeedTotal * 1.875;
            }

            // An unregistered item looks up an empty key. A config entry replaces the totals
            // before rounding and floors, so custom values are still snapped to halves and
            // floored: 6.3 becomes 6.5.
            ResourceLocation loc = ForgeRegistries.ITEMS.getKey(item);
            String regName = loc != null ? loc.toString() : "";
            Map<String, Config.WeaponStat> customWeapons = Config.getWeaponStats();
            if (customWeapons.containsKey(regName)) {
                Config.WeaponStat customStat = customWeapons.get(regName);
                if (customStat.damage != null) newDamageTotal = customStat.damage;
                if (customStat.speed != null) newSpeedTotal = customStat.speed;
                if (customStat.reach != null) newReachTotal = customStat.reach;
                isStandardWeapon = true;
            }

            // ROUND TO THE NEAREST 0.5
            newDamageTotal = Math.round(newDamageTotal * 2.0) / 2.0;
            // Doubling, rounding and halving snaps each total to the nearest 0.5, with exact
            // quarters going up: 7.6 → 15.2 → 15 → 7.5, and 4.25 → 8.5 → 9 → 4.5.
            newSpeedTotal = Math.round(newSpeedTotal * 2.0) / 2.0;
            newReachTotal = Math.round(newReachTotal * 2.0) / 2.0;

            // Floors
            if (newSpeedTotal < 0.5) newSpeedTotal = 0.5;
            // Floors keep speed at least 0.5, damage at least 1 and reach non-negative after
            // rounding.
            if (newDamageTotal < 1.0) newDamageTotal = 1.0;
            if (newReachTotal < 0.0) newReachTotal = 0.0;

            // Clean up old modifiers
            if (event.getModifiers().containsKey(Attributes.f_22281_)) {
                // The list is copied because removeModifier changes the collection being walked.
                // Only ADDITION modifiers go, since they are already folded into the totals and
                // would otherwise count twice.
                for (AttributeModifier mod : new ArrayList<>(event.getModifiers().get(Attributes.f_22281_))) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) event.removeModifier(Attributes.f_22281_, mod);
                }
            }
            if (event.getModifiers().containsKey(Attributes.f_22283_)) {
                for (AttributeModifier mod : new ArrayList<>(event.getModifiers().get(Attributes.f_22283_))) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) event.removeModifier(Attributes.f_22283_, mod);
                }
            }
            if (event.getModifiers().containsKey(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get())) {
                for (AttributeModifier mod : new ArrayList<>(event.getModifiers().get(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get()))) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) event.removeModifier(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get(), mod);
                }
            }

            // Apply the rounded 0.5 modifiers
            double finalDamageMod = newDamageTotal - 2.0;
            // These offsets cancel the player's own values after onPlayerJoin, assuming the bases
            // used above: damage 1 + 1 = 2, speed 4 − 1.5 = 2.5, reach 3 − 0.5 = 2.5. Holding the
            // item then brings the player to the computed totals. Example: a sword speed total of
            // 3.0 becomes a +0.5 modifier.
            double finalSpeedMod = newSpeedTotal - 2.5;
            double finalReachMod = newReachTotal - 2.5;

            event.addModifier(Attributes.f_22281_, new AttributeModifier(WEAPON_DAMAGE_UUID, "Combat 8c modifier", finalDamageMod, AttributeModifier.Operation.ADDITION));
            event.addModifier(Attributes.f_22283_, new AttributeModifier(WEAPON_SPEED_UUID, "Combat 8c modifier", finalSpeedMod, AttributeModifier.Operation.ADDITION));

            // With a zero result no reach modifier is added; the item's old additive reach is
            // already gone, so the player stays at 2.5.
            if (finalReachMod != 0) {
                event.addModifier(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get(), new AttributeModifier(WEAPON_REACH_UUID, "Combat 8c modifier", finalReachMod, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    // --- DYNAMIC SWARM KNOCKBACK ---
    private static class SwarmTracker {
        /**
         * hits counts knockbacks in the current burst. lastHitTime is the game time of the latest
         * counted knockback. kbImmuneUntil is the game time before which every knockback on this
         * entity is canceled.
         */
        int hits = 0;
        long lastHitTime = 0;
        long kbImmuneUntil = 0;
    }

    /**
     * Weak keys let an entry drop once its entity is no longer referenced elsewhere. Only
     * server-side code touches this map.
     */
    private static final java.util.WeakHashMap<LivingEntity, SwarmTracker> SWARM_KB_TRACKER = new java.util.WeakHashMap<>();

    /**
     * Steps run in order (dual-claw cancel, swarm immunity, fast-attack ban, mid-air lift, shield
     * scaling). Each cancel returns at once, so later steps never see a knockback an earlier step
     * removed.
     */
    @SubscribeEvent
    public static void onLivingKnockback(LivingKnockBackEvent event) {
        LivingEntity target = event.getEntity();
        long currentTime = target.m_9236_().m_46467_();

        // --- DUAL CLAWS ALWAYS HAVE ZERO KNOCKBACK ---
        if (!target.m_9236_().m_5776_() && target.m_21188_() instanceof Player clawAttacker) {
            // The attacker is whatever m_21188_ returns for the target. The test reads what that
            // player holds now, and both hands must hold claws.
            boolean dualClaw = clawAttacker.m_21205_().m_41720_() instanceof ClawsItem &&
                    clawAttacker.m_21206_().m_41720_() instanceof ClawsItem;
            if (dualClaw) {
                event.setCanceled(true);
                return; // Stop processing further to ensure it is 100% canceled
            }
        }

        // --- FEATURE: SWARM KNOCKBACK RESISTANCE ---
        int swarmThreshold = Config.SWARM_KB_THRESHOLD.get();
        // Example with threshold 3 and cooldown 40: knockbacks at ticks 100, 105 and 112 count to
        // 3. The third still applies, then every knockback before tick 152 is canceled and
        // counting restarts at zero. A threshold of 0 or less turns this off.
        if (swarmThreshold > 0 && !target.m_9236_().m_5776_()) {
            SwarmTracker tracker = SWARM_KB_TRACKER.computeIfAbsent(target, k -> new SwarmTracker());

            if (currentTime < tracker.kbImmuneUntil) {
                event.setCanceled(true);
                return;
            }

            // A gap of more than 10 ticks starts a new burst, so a hit at tick 123 after one at
            // 112 counts as 1.
            if (currentTime - tracker.lastHitTime > 10) {
                tracker.hits = 0;
            }

            tracker.hits++;
            tracker.lastHitTime = currentTime;

            if (tracker.hits >= swarmThreshold) {
                tracker.kbImmuneUntil = currentTime + Config.SWARM_KB_COOLDOWN.get();
                tracker.hits = 0;
            }
        }

        // --- FEATURE: FAST ATTACKS KNOCKBACK BAN ---
        int autoKbCooldown = Config.AUTO_ATTACK_KB_COOLDOWN.get();
        // Reads the IsAutoAttacking flag from the attacker's persistent data. Example with
        // cooldown 10 and the last recorded knockback at 200: a hit at 205 is canceled, while one
        // at 210 applies and becomes the new mark. A canceled hit has already been counted by the
        // swarm step.
        if (autoKbCooldown > 0 && !target.m_9236_().m_5776_()) {
            if (target.m_21188_() instanceof Player player) {
                if (player.getPersistentData().m_128471_("IsAutoAttacking")) {
                    long lastKbTime = player.getPersistentData().m_128454_("LastFastKB");
                    if (currentTime - lastKbTime < autoKbCooldown) {
                        event.setCanceled(true);
                        return;
                    }
                    player.getPersistentData().m_128356_("LastFastKB", currentTime);
                }
            }
        }

        // --- FEATURE: MID-AIR KNOCKBACK LAUNCHING ---
        if (!target.m_20096_() && !event.isCanceled()) {
            // Every cancel above returns, so isCanceled only catches cancellation by other
            // listeners. With AIR_KB_PLAYERS_ONLY set, an airborne player target is lifted only by
            // a player attacker.
            boolean allowVertical = true;
            if (target instanceof Player && Config.AIR_KB_PLAYERS_ONLY.get()) {
                allowVertical = target.m_21188_() instanceof Player;
            }
            if (allowVertical) {
                Vec3 currentMotion = target.m_20184_();
                // Give airborne targets a minimum upward launch
                if (currentMotion.f_82480_ < 0.4) {
                    // Example: a vertical speed of 0.1 becomes 0.35, while 0.4 or more is left as
                    // is.
                    target.m_20334_(currentMotion.f_82479_, currentMotion.f_82480_ + 0.25, currentMotion.f_82481_);
                }
            }
        }

        // Prefers the stack in use and otherwise falls back to the offhand, so a raised shield in
        // either hand and an offhand shield both count while blocking.
        if (target instanceof Player blockingPlayer && blockingPlayer.m_21254_()) {
            ItemStack shield = blockingPlayer.m_21211_();
            if (!isShield(shield)) shield = blockingPlayer.m_21206_();

            if (isShield(shield)) {
                float kbResistance = 0.5F;

                int maxDurability = shield.m_41776_();
                if (maxDurability >= 400) {
                    // The division is on ints: durability 650 gives (1 + 250/100) × 0.05 = 0.15,
                    // so resistance is 0.65 and strength is multiplied by 0.35. Below 400 the
                    // resistance stays 0.5.
                    kbResistance += (1.0F + (maxDurability - 400) / 100) * 0.05F;
                }

                ResourceLocation loc = ForgeRegistries.ITEMS.getKey(shield.m_41720_());
                String regName = loc != null ? loc.toString() : "";
                Map<String, Config.ShieldStat> customShields = Config.getShieldStats();
                if (customShields.containsKey(regName)) {
                    Float customKb = customShields.get(regName).kbResist;
                    if (customKb != null) kbResistance = customKb;
                }

                event.setStrength(event.getStrength() * (1.0F - kbResistance));
            }
        }
    }

    /**
     * Also runs on later joins such as respawn or changing dimension; the ID lookup keeps each
     * offset to one copy.
     */
    @SubscribeEvent
    public static void onPlayerJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Player player) {
            AttributeInstance reachAttribute = player.m_21051_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
            if (reachAttribute != null && reachAttribute.m_22111_(BASE_REACH_UUID) == null) {
                reachAttribute.m_22125_(new AttributeModifier(BASE_REACH_UUID, "Combat 8c Base Reach", -0.5, AttributeModifier.Operation.ADDITION));
            }
            AttributeInstance damageAttribute = player.m_21051_(Attributes.f_22281_);
            if (damageAttribute != null && damageAttribute.m_22111_(BASE_ATTACK_UUID) == null) {
                damageAttribute.m_22125_(new AttributeModifier(BASE_ATTACK_UUID, "Combat 8c Fist Damage", 1.0, AttributeModifier.Operation.ADDITION));
            }
            AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22283_);
            if (speedAttribute != null && speedAttribute.m_22111_(BASE_SPEED_UUID) == null) {
                speedAttribute.m_22125_(new AttributeModifier(BASE_SPEED_UUID, "Combat 8c Fist Speed", -1.5, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /**
     * Needs both config switches. The interrupt fires only when the damage traces to a living
     * causing entity, so fall or fire damage never breaks eating or drinking.
     */
    @SubscribeEvent
    public static void onPlayerHit(LivingDamageEvent event) {
        if (!Config.ENABLE_HEALING_CHANGES.get()) return;
        if (!Config.INTERRUPT_EATING_ON_HIT.get()) return;

        if (event.getEntity() instanceof Player player && player.m_6117_()) {
            if (event.getSource().m_7639_() instanceof LivingEntity) {
                Item useItem = player.m_21211_().m_41720_();
                if (useItem.m_41472_() || useItem instanceof PotionItem || useItem instanceof MilkBucketItem) {
                    player.m_5810_();
                }
            }
        }
    }

    /**
     * Only shortens: with a configured 20, a 32-tick drink becomes 20, while a configured 40
     * leaves 32 as is.
     */
    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (!Config.ENABLE_HEALING_CHANGES.get()) return;
        if (!Config.FAST_LIQUIDS.get()) return;

        ItemStack stack = event.getItem();
        boolean isLiquid = stack.m_41780_() == UseAnim.DRINK ||
                stack.m_41720_() instanceof BowlFoodItem ||
                stack.m_41720_() instanceof SuspiciousStewItem;

        if (isLiquid) {
            int dur = Config.LIQUID_USE_DURATION.get();
            if (event.getDuration() > dur) {
                event.setDuration(dur);
            }
        }
    }

    /**
     * The shield is the stack in use, or the offhand only while the CrouchBlocking flag is set;
     * without a shield in either place nothing changes.
     */
    @SubscribeEvent
    public static void onShieldBlock(net.minecraftforge.event.entity.living.ShieldBlockEvent event) {
        if (event.getEntity() instanceof Player defender) {
            ItemStack shield = defender.m_21211_();

            if (!isShield(shield)) {
                if (defender.getPersistentData().m_128471_("CrouchBlocking")) {
                    shield = defender.m_21206_();
                }

                if (!isShield(shield)) {
                    return;
                }
            }

            // Damage whose source carries this tag keeps whatever amount the block already set.
            if (event.getDamageSource().m_269533_(DamageTypeTags.f_268415_)) return;

            float blockCap = 5.0F;

            int maxDurability = shield.m_41776_();
            if (maxDurability >= 400) {
                // The division is on ints: durability 650 adds 1 + 2, giving a cap of 8.
                blockCap += 1.0F + (maxDurability - 400) / 100;
            }

            // A shield carrying a BlockEntityTag compound gets 5 more, so the example above
            // reaches 13.
            if (shield.m_41783_() != null && shield.m_41783_().m_128441_("BlockEntityTag")) {
                blockCap += 5.0F;
            }

            ResourceLocation loc = ForgeRegistries.ITEMS.getKey(shield.m_41720_());
            String regName = loc != null ? loc.toString() : "";
            Map<String, Config.ShieldStat> customShields = Config.getShieldStats();
            if (customShields.containsKey(regName)) {
                Float customCap = customShields.get(regName).blockCap;
                if (customCap != null) blockCap = customCap;
            }

            // Anything above the cap is no longer blocked and reaches the player. Example: 12
            // blocked with a cap of 8 lets 4 through.
            if (event.getBlockedDamage() > blockCap) {
                event.setBlockedDamage(blockCap);

                if (!defender.m_9236_().m_5776_()) {
                    // Entity event 29 is broadcast from the server only when the cap was exceeded.
                    defender.m_9236_().m_7605_(defender, (byte) 29);
                }
            }
        }
    }

    /**
     * Punching a block while a shield is raised, or while crouch-blocking with an offhand shield,
     * sets a shield recovery time from the player's charge. m_36334_ runs before the charge is
     * read.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        if (!player.m_9236_().m_5776_()) {
            boolean mainIsShield = player.m_21205_().m_41720_() instanceof ShieldItem || player.m_21205_().canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
            boolean offIsShield = player.m_21206_().m_41720_() instanceof ShieldItem || player.m_21206_().canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
            boolean isCrouchBlocking = player.getPersistentData().m_128471_("CrouchBlocking");

            boolean isPhysicallyBlocking = player.m_6117_() && (mainIsShield || offIsShield);

            player.m_36334_();

            if (isPhysicallyBlocking || (isCrouchBlocking && offIsShield)) {
                float cap = isCrouchBlocking ? 1.4f : 1.8f;
                float currentCharge = ((IPlayerCharge) player).improvedCombat$getTrueCharge(0);

                // Recovery lasts until charge would reach the cap. Example: cap 1.8, charge 0.8
                // and delay 12.5 give ceil(12.5) = 13 ticks. Crouch-blocking uses the lower cap of
                // 1.4.
                int cooldownTicks = (int) Math.ceil((cap - currentCharge) * player.m_36333_());
                if (player instanceof IPlayerCharge chargePlayer) {
                    chargePlayer.improvedCombat$setShieldRecoveryTicks(cooldownTicks);
                }
            }
        }
    }

    /**
     * Using a non-shield item in the main hand while crouch-blocking starts a 4-tick drop timer
     * that onPlayerTick counts down. A raised offhand shield is released at once so the main-hand
     * use can take over.
     */
    @SubscribeEvent
    public static void onRightClickItem(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack item = event.getItemStack();

        if (player.getPersistentData().m_128471_("CrouchBlocking") && event.getHand() == net.minecraft.world.InteractionHand.MAIN_HAND) {
            if (!item.m_41619_() && !isShield(item)) {
                player.getPersistentData().m_128405_("ShieldDropTicks", 4);
                // Stop blocking with the offhand if that's where it's blocking
                if (player.m_6117_() && player.m_7655_() == net.minecraft.world.InteractionHand.OFF_HAND) {
                    player.m_5810_();
                }
            }
        }
    }

    /**
     * Same rule as onRightClickItem, applied when the click targets a block.
     */
    @SubscribeEvent
    public static void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack item = event.getItemStack();

        if (player.getPersistentData().m_128471_("CrouchBlocking") && event.getHand() == net.minecraft.world.InteractionHand.MAIN_HAND) {
            if (!item.m_41619_() && !isShield(item)) {
                player.getPersistentData().m_128405_("ShieldDropTicks", 4);
                // Stop blocking with the offhand if that's where it's blocking
                if (player.m_6117_() && player.m_7655_() == net.minecraft.world.InteractionHand.OFF_HAND) {
                    player.m_5810_();
                }
            }
        }
    }

    /**
     * Runs on both sides at the end of each player tick. Dynamic reach is handled first, then the
     * crouch-block intent and the shield raise or drop.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;

            AttributeInstance reachAttr = player.m_21051_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
            if (reachAttr != null) {
                AttributeModifier existingModifier = reachAttr.m_22111_(DYNAMIC_REACH_UUID);

                if (player instanceof IPlayerCharge chargePlayer) {
                    float trueCharge = chargePlayer.improvedCombat$getTrueCharge(0);
                    // Charge at 1.95 or more while not crouching adds +1 reach. Any other state
                    // removes it, and the ID check keeps the modifier to a single copy.
                    boolean isVisuallyCharged = trueCharge >= 1.95f;
                    if (isVisuallyCharged && !player.m_6047_()) {
                        if (existingModifier == null) {
                            reachAttr.m_22118_(new AttributeModifier(DYNAMIC_REACH_UUID, "Combat 8c Dynamic Reach", 1.0, AttributeModifier.Operation.ADDITION));
                        }
                    } else {
                        if (existingModifier != null) {
                            reachAttr.m_22120_(DYNAMIC_REACH_UUID);
                        }
                    }
                }
            }

            // --- FEATURE: CROUCH TO BLOCK LOGIC ---
            ItemStack offhand = player.m_21206_();
            boolean hasOffhandShield = offhand.m_41720_() instanceof ShieldItem || offhand.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);

            // The client reads its own setting; the server reads the one this player's client sent.
            boolean crouchBlockEnabled = player.m_9236_().m_5776_()
                    ? ClientState.isCrouchBlockEnabled
                    : player.getPersistentData().m_128471_("CrouchBlockEnabled");
            // Only start the intent while crouching on the ground and not sprinting
            boolean isIntentStart = crouchBlockEnabled && player.m_6047_() && hasOffhandShield && player.m_20096_() && !player.m_20142_();
            // The intent lives in persistent data so the shield-block, left-click and right-click
            // handlers can read it.
            boolean currentlyCrouchBlocking = player.getPersistentData().m_128471_("CrouchBlocking");

            // Starting needs ground and no sprinting, but keeping only needs crouch, an offhand
            // shield and the setting. So a crouch-block begun on the ground survives leaving the
            // ground or sprinting.
            if (isIntentStart) {
                // Lock the intent to true once they successfully start blocking
                currentlyCrouchBlocking = true;
                player.getPersistentData().m_128379_("CrouchBlocking", true);
            } else if (!player.m_6047_() || !hasOffhandShield || !crouchBlockEnabled) {
                // Only drop the intent if they stand up, swap away from the shield or disable crouch blocking
                currentlyCrouchBlocking = false;
                player.getPersistentData().m_128379_("CrouchBlocking", false);
            }

            // Counts as blocking only while the stack actually in use is a shield.
            boolean isPhysicallyBlocking = player.m_6117_() && isShield(player.m_21211_());

            // While the timer from the right-click handlers runs, the shield is kept lowered and
            // the automatic offhand raise is skipped. The main-hand use gets 4 ticks before
            // crouch-blocking raises the shield again.
            int dropTicks = player.getPersistentData().m_128451_("ShieldDropTicks");
            if (dropTicks > 0) {
                dropTicks--;
                player.getPersistentData().m_128405_("ShieldDropTicks", dropTicks);
                // Release the shield while the drop timer runs
                if (isPhysicallyBlocking) {
                    player.m_5810_();
                }
            }
            // Raise the offhand shield while crouch-blocking
            else if (currentlyCrouchBlocking && !isPhysicallyBlocking) {
                player.m_6672_(net.minecraft.world.InteractionHand.OFF_HAND);
            }
        }
    }

    /**
     * A second end-of-tick handler: whenever m_7500_ is true and m_22115_ reports more than 3, the
     * reach attribute is set back to 3 through m_22100_.
     */
    @SubscribeEvent
    public static void onPlayerTickCreative(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            AttributeInstance reachAttr = event.player.m_21051_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
            if (reachAttr != null && event.player.m_7500_() && reachAttr.m_22115_() > 3.0) {
                reachAttr.m_22100_(3.0);
            }
        }
    }

    // --- PER SOURCE I-FRAMES ---

    // Remaining i-frames per entity, keyed by damage source
    private static final java.util.WeakHashMap<LivingEntity, java.util.Map<String, Integer>> IFRAME_TRACKER = new java.util.WeakHashMap<>();

    /**
     * Looks at the causing entity first, then the direct entity, then falls back to the string
     * from m_19385_. Every hit from one attacker therefore shares one key, whatever weapon or hand
     * it came from.
     */
    private static String getSourceKey(DamageSource source) {
        // Attackers are differentiated by their UUIDs
        if (source.m_7639_() != null) {
            return source.m_7639_().m_20148_().toString();
        }
        if (source.m_7640_() != null) {
            return source.m_7640_().m_20148_().toString();
        }
        return source.m_19385_(); // Environment damage ID (fall, drown, lava)
    }

    /**
     * Runs first on every attack. Projectiles zero the vanilla timer and skip tracking; a source
     * still in its countdown is canceled. Any other source zeroes the vanilla timer, so different
     * sources can each land without waiting on one another.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player && Config.EXCLUDE_PLAYERS_FROM_PER_SOURCE.get()) return;

        // Projectiles skip per-source tracking and bypass vanilla i-frames
        if (event.getSource().m_7640_() instanceof net.minecraft.world.entity.projectile.Projectile) {
            // No entry is recorded for projectiles, so back-to-back projectile hits are never
            // blocked here.
            entity.f_19802_ = 0;
            return;
        }

        String sourceKey = getSourceKey(event.getSource());
        // The per-entity map is created on first use. onLivingHurtIFrames fills it and
        // onLivingTickIFrames drains it.
        java.util.Map<String, Integer> frames = IFRAME_TRACKER.computeIfAbsent(entity, k -> new java.util.HashMap<>());

        // Primal Cadence ignores internal separation ONLY
        if (event.getSource().m_7640_() instanceof Player srcPlayer && ClubStunSounds.hasActivePrimalCadence(srcPlayer)) {
            frames.remove(sourceKey); // Wipe out the already applied frames for this specific attacker
            entity.f_19802_ = 0; // Let the vanilla hit register
            return;
        }

        // Environmental damages (fall, drown, suffocate) have no source entity and are keyed by
        // their damage type, so hits from an attacker do not block them.
        if (frames.containsKey(sourceKey)) {
            // This specific source is still in i-frames. Cancel it!
            event.setCanceled(true);
        } else {
            // Fresh damage from a new source (or dual wield burst). Reset vanilla and let it pass!
            entity.f_19802_ = 0;
        }
    }

    /**
     * Runs last among hurt listeners. A hurt event canceled earlier, as by onFeralLeapStunAttack,
     * is not delivered here, so a canceled hit starts no countdown.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurtIFrames(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player && Config.EXCLUDE_PLAYERS_FROM_PER_SOURCE.get()) return;

        if (event.getSource().m_7640_() instanceof net.minecraft.world.entity.projectile.Projectile) return;

        String sourceKey = getSourceKey(event.getSource());
        java.util.Map<String, Integer> frames = IFRAME_TRACKER.computeIfAbsent(entity, k -> new java.util.HashMap<>());

        // Apply the weapon's cooldown for the specific attacker
        int iFrames = 20;
        if (event.getSource().m_7640_() instanceof Player player) {
            float weaponDelayTicks = player.m_36333_();
            // The cast truncates and the result is capped at 20. A delay of 12.5 gives 12, and a
            // delay of 30 gives 20. Non-player direct sources always get 20.
            iFrames = Math.min((int) weaponDelayTicks, 20);
        }

        frames.put(sourceKey, iFrames);
    }

    /**
     * Every entry counts down by one per entity tick and is removed at zero. An entry of 12
     * expires after 12 ticks, and same-source attacks are canceled until then.
     */
    @SubscribeEvent
    public static void onLivingTickIFrames(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player && Config.EXCLUDE_PLAYERS_FROM_PER_SOURCE.get()) return;

        java.util.Map<String, Integer> frames = IFRAME_TRACKER.get(entity);
        if (frames != null && !frames.isEmpty()) {
            // Update all active i-frames independently
            frames.replaceAll((k, v) -> v - 1);
            // Clear out finished i-frames to keep the entity tracking clear
            frames.values().removeIf(v -> v <= 0);
        }
    }

    /**
     * Normal priority, so it runs after the HIGH-priority hurt handlers in this class. The damage
     * bonus needs claws in the main hand, while rage from hitting needs claws in both hands. A
     * dual-claw victim gains rage when the damage has a causing entity other than itself.
     */
    @SubscribeEvent
    public static void onClawCombat(LivingHurtEvent event) {
        // --- 1. Handle Attacker Logic (Rage Building & Damage Bonus) ---
        if (event.getSource().m_7640_() instanceof Player attacker) {
            if (!attacker.m_9236_().m_5776_() && attacker.m_21205_().m_41720_() instanceof ClawsItem) {
                float maxHealth = event.getEntity().m_21233_();
                float rage = ((com.telrivio.improved_combat.claws.IRagePlayer) attacker).improvedCombat$getRage();

                float bonus = computeClawDamageBonus(maxHealth, rage);

                if (bonus > 0) {
                    event.setAmount(event.getAmount() + bonus);
                }

                boolean dual = attacker.m_21206_().m_41720_() instanceof ClawsItem;
                if (dual) {
                    ((com.telrivio.improved_combat.claws.IRagePlayer) attacker).improvedCombat$addRage(Config.CLAWS_RAGE_ON_HIT.get().floatValue());
                }
            }
        }

        // --- 2. Handle Victim Logic (Rage Building on Hit) ---
        if (event.getEntity() instanceof Player victim) {
            if (!victim.m_9236_().m_5776_() && event.getSource().m_7639_() != null && event.getSource().m_7639_() != victim) {
                boolean dualClaw = victim.m_21205_().m_41720_() instanceof ClawsItem &&
                        victim.m_21206_().m_41720_() instanceof ClawsItem;
                if (dualClaw) {
                    ((com.telrivio.improved_combat.claws.IRagePlayer) victim).improvedCombat$addHitRage(Config.CLAWS_RAGE_ON_BEING_HIT.get().floatValue());
                }
            }
        }
    }

    // Claw damage bonus scaled by the target's max health and the attacker's rage
    private static float computeClawDamageBonus(float maxHealth, float rage) {

        // A target without positive max health gets no bonus.
        if (maxHealth <= 0) return 0f;

        float baseScalePct = Config.CLAWS_RAGE_BASE_SCALE.get().floatValue() / 100f;
        float maxScalePct = Config.CLAWS_RAGE_MAX_SCALE.get().floatValue() / 100f;
        float cap = Config.CLAWS_RAGE_DAMAGE_CAP.get().floatValue();

        // Rage is read on a 0 to 100 scale, so 50 rage moves halfway from the base share to the
        // max share.
        float rageRatio = rage / 100f;
        float rageScalePct = maxScalePct - baseScalePct;

        float baseRaw = maxHealth * baseScalePct;
        if (baseRaw <= cap) {
            // Below cap: lerp % between base and max, clamp to cap
            float scalePct = baseScalePct + (rageScalePct * rageRatio);
            // Example with base 5%, max 15%, cap 10 and 50 rage: a 100-health target gives 100 ×
            // 0.10 = 10, right at the cap. A 20-health target gives 2.
            return Math.min(maxHealth * scalePct, cap);
        } else {
            // Once the base share alone exceeds the cap, the result is the cap plus a rage term.
            // Example: 400 health with full rage gives 400 × 0.10 = 40, times 0.10 = 4, so 14.
            float rawRageContrib = (maxHealth * rageScalePct) * rageRatio;
            float rageBonus = rawRageContrib * rageScalePct;

            return cap + rageBonus;
        }

    }

    // Attackers stunned by Feral Leap deal no damage.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFeralLeapStunAttack(LivingHurtEvent event) {
        // At HIGH priority a cancel here stops the hit before the normal-priority claw handler and
        // the i-frame recorder run. Only living direct attackers are checked, against the level's
        // current game time.
        if (!(event.getSource().m_7640_() instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().m_5776_()) return;
        long now = attacker.m_9236_().m_46467_();
        if (com.telrivio.improved_combat.claws.leap.FeralLeapTracker.isStunned(attacker, now)) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs once per server level at the end of each level tick; client levels are skipped.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            com.telrivio.improved_combat.claws.dash.DashFreezeTracker.tick(serverLevel);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onArrowMagicDamage(LivingDamageEvent event) {
        // Check if the damage source is Magic/Indirect Magic
        if (event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268515_) || event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268530_)) {
            // Check if the projectile that caused it is an Arrow
            if (event.getSource().m_7640_() instanceof net.minecraft.world.entity.projectile.Arrow) {
                // Magic damage from arrows is cut to 1/8
                float nerfedDamage = event.getAmount() * 0.125f;
                // Example: 8 magic damage from an arrow becomes 1.
                event.setAmount(nerfedDamage);
            }
        }
    }

}
