/*
 * Client-side Forge bus handlers for the claw leap, per-tick client state and item tooltips. An
 * attack press that passes both ClawsItem checks is cancelled and sent as a
 * FeralLeapRequestPacket. While ClientFeralLeapState.isLeaping is set, the end-of-tick handler
 * steers the player each tick, reports changes of the tracker's locked target, and cancels the
 * leap with a packet once either claw check fails. The same tick handler advances the flash, dash,
 * club and leap animation states and keeps the server's copy of the crouch-block setting in step.
 * The tooltip handler rewrites potion amounts, adds shield lines and replaces the main-hand combat
 * stats.
 */
package com.telrivio.improved_combat;

import com.google.common.collect.Multimap;
import com.telrivio.improved_combat.alexscaves.ClientClubState;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.FlashState;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.dash.ClientDashState;
import com.telrivio.improved_combat.claws.dash.DashAnimation3PState;
import com.telrivio.improved_combat.claws.dash.DashAnimationState;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTargetTracker;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "improved_combat", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientForgeEventHandler {

    /**
     * Last locked target id sent during the current leap, or -1 outside one; compared on each leap
     * tick so only changes reach the server.
     */
    private static int lastSentPreferredTargetId = -1;

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack presses are handled; use and pick presses pass through untouched.
        if (!event.isAttack()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (mc.f_91080_ != null) return;

        // A running leap swallows every attack press, even without claws or during cooldown,
        // because this check comes before the item and cooldown checks.
        if (ClientFeralLeapState.isLeaping) {
            event.setCanceled(true);
            return;
        }

        // The leap needs a ClawsItem in both hand checks and a passing m_6047_ check; otherwise
        // the press stays a normal attack.
        if (!(player.m_21205_().m_41720_() instanceof ClawsItem)) return;
        if (!(player.m_21206_().m_41720_() instanceof ClawsItem)) return;
        if (!player.m_6047_()) return;

        // During cooldown the LEAP flash is shown and the event is left uncancelled, so the press
        // still does a normal attack.
        if (ClientFeralLeapState.cooldownTicks > 0) {
            FlashState.LEAP.trigger();
            return;
        }

        // From here on the press is consumed; this method does not set isLeaping itself, it only
        // asks the server.
        event.setCanceled(true);

        int preferredId = FeralLeapTargetTracker.getLockedTargetId();
        NetworkInit.CHANNEL.sendToServer(new FeralLeapRequestPacket(preferredId));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so acting only on END runs the body
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // The server reads each player's crouch-block setting from what its client sent. It is
        // sent once for each new local player, and again whenever the setting changes.
        if (!player.getPersistentData().m_128441_("CrouchBlockEnabled")
                || player.getPersistentData().m_128471_("CrouchBlockEnabled") != ClientState.isCrouchBlockEnabled) {
            player.getPersistentData().m_128379_("CrouchBlockEnabled", ClientState.isCrouchBlockEnabled);
            NetworkInit.CHANNEL.sendToServer(new CrouchBlockSyncPacket(ClientState.isCrouchBlockEnabled));
        }

        ClientFeralLeapState.clientTick();
        FeralLeapTargetTracker.tick();

        FlashState.RAGE.tick();
        FlashState.DASH.tick();
        FlashState.LEAP.tick();

        DashAnimationState.clientTick();
        DashAnimation3PState.clientTick();
        ClientDashState.clientTick();
        ClientClubState.clientTick();

        // Stored before FeralLeapAnimationState.clientTick so that tick reads this tick's vertical
        // velocity, taken before the steering below replaces the motion.
        FeralLeapAnimationState.currentYVelocity = (float) player.m_20184_().f_82480_;
        FeralLeapAnimationState.clientTick();
        FeralLeap3PState.clientTick();

        boolean dualClaw =
                player.m_21205_().m_41720_() instanceof ClawsItem
                        && player.m_21206_().m_41720_() instanceof ClawsItem;

        // The dash lock only lasts while both claw checks pass; as soon as one fails it is
        // cleared.
        if (ClientDashLock.isLocked() && !dualClaw) {
            ClientDashLock.clear();
        }

        // Losing dual claws mid-leap ends the leap on the client and tells the server with a
        // FeralLeapCancelPacket; the target memory is reset so a later leap starts fresh.
        if (ClientFeralLeapState.isLeaping && !dualClaw) {
            ClientFeralLeapState.isLeaping = false;
            player.m_6210_();
            lastSentPreferredTargetId = -1;
            FeralLeapTargetTracker.clear();
            NetworkInit.CHANNEL.sendToServer(new FeralLeapCancelPacket());
        }

        // Outside a leap the sentinel stays -1, so the first tick of the next leap sends the
        // tracker's id unless that id is also -1.
        if (!ClientFeralLeapState.isLeaping) {
            lastSentPreferredTargetId = -1;
        }

        if (ClientFeralLeapState.isLeaping) {
            int currentPrefId = FeralLeapTargetTracker.getLockedTargetId();
            // A FeralLeapTargetPacket goes out only when the locked id changes, not on every tick.
            if (currentPrefId != lastSentPreferredTargetId) {
                lastSentPreferredTargetId = currentPrefId;
                NetworkInit.CHANNEL.sendToServer(new FeralLeapTargetPacket(currentPrefId));
            }

            player.m_20260_(false);

            Vec3 look = player.m_20154_();
            double speed = Config.FERAL_LEAP_SPEED.get();

            // The horizontal direction is the look vector with Y dropped, normalized and then
            // scaled, so ground speed equals FERAL_LEAP_SPEED at any pitch. Example: look (0.6,
            // 0.8, 0) with speed 1.2 gives (1.2, 0, 0). Looking straight up or down gives a length
            // of zero, so normalizing is skipped and the vector stays zero.
            Vec3 horiz = new Vec3(look.f_82479_, 0, look.f_82481_);
            if (horiz.m_82556_() > 0.0D) {
                horiz = horiz.m_82541_();
            }
            horiz = horiz.m_82490_(speed);

            // Vertical speed is carried over from the current motion, so gravity still acts; only
            // X and Z are overwritten.
            double currentY = player.m_20184_().f_82480_;

            // Upward look adds lift that fades out over the first 40 ticks of the leap
            if (look.f_82480_ > 0) {
                // The falloff is quadratic. At leapTicks 10, t is 0.25 and strength is 0.5625, so
                // a look Y of 0.5 adds about 0.028 per tick; from tick 40 on nothing is added.
                double t = Math.min(1.0, ClientFeralLeapState.leapTicks / 40.0);
                double strength = (1.0 - t) * (1.0 - t);
                currentY += look.f_82480_ * 0.1 * strength;
            }

            // Set on every leap tick, so the path follows the camera and replaces any other
            // horizontal motion.
            player.m_20334_(horiz.f_82479_, currentY, horiz.f_82481_);
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack itemStack = event.getItemStack();
        Item item = itemStack.m_41720_();

        List<Component> tooltip = event.getToolTip();

        // Checks run in the listed order and the first hit wins, with one replacement per line,
        // and each line is rebuilt from its flat text. For example, a line with +6 becomes +40%.
        // Lines that already contain a percent sign are left as they are.
        if (item instanceof PotionItem || item instanceof TippedArrowItem) {
            for (int i = 0; i < tooltip.size(); i++) {
                Component component = tooltip.get(i);
                String text = component.getString();

                if (text.contains("%")) continue;

                if (text.contains("+3")) {
                    tooltip.set(i, Component.m_237113_(text.replace("+3", "+20%")).m_130948_(component.m_7383_()));
                } else if (text.contains("+6")) {
                    tooltip.set(i, Component.m_237113_(text.replace("+6", "+40%")).m_130948_(component.m_7383_()));
                } else if (text.contains("+9")) {
                    tooltip.set(i, Component.m_237113_(text.replace("+9", "+60%")).m_130948_(component.m_7383_()));
                } else if (text.contains("-4")) {
                    tooltip.set(i, Component.m_237113_(text.replace("-4", "-20%")).m_130948_(component.m_7383_()));
                } else if (text.contains("-8")) {
                    tooltip.set(i, Component.m_237113_(text.replace("-8", "-40%")).m_130948_(component.m_7383_()));
                } else if (text.contains("-12")) {
                    tooltip.set(i, Component.m_237113_(text.replace("-12", "-60%")).m_130948_(component.m_7383_()));
                }
            }
        }

        if (itemStack.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            boolean hasBanner = itemStack.m_41783_() != null && itemStack.m_41783_().m_128441_("BlockEntityTag");

            int maxDurability = itemStack.m_41776_();
            float strength = 5.0F;
            float kbResistance = 50.0F;

            // From 400 max durability upward, each stat gains 1 plus one per full 100 above 400,
            // using integer division, and knockback resistance gains five times that. Example: 650
            // gives 1+2=3, so strength 8 and 65%; 499 gives strength 6 and 55%.
            if (maxDurability >= 400) {
                strength += 1.0F + ((maxDurability - 400) / 100);
                kbResistance += (1.0F + ((maxDurability - 400) / 100)) * 5.0F;
            }

            // hasBanner needs a non-null m_41783_ holding a BlockEntityTag entry, and it adds a
            // flat 5 strength on top.
            if (hasBanner) {
                strength += 5.0F;
            }

            // Whole values print without a decimal, others with one decimal; Locale.US keeps the
            // separator a dot.
            String strengthText = (strength == (long) strength)
                    ? String.format("%d", (long) strength)
                    : String.format(Locale.US, "%.1f", strength);

            // Both lines go in at index 1 and the second insert pushes the first one down, so
            // Shield Strength ends up directly above Knockback Resistance, just below the first
            // line.
            tooltip.add(1, Component.m_237113_(" " + (int) kbResistance + "% Knockback Resistance").m_130940_(ChatFormatting.DARK_GREEN));
            tooltip.add(1, Component.m_237113_(" " + strengthText + " Shield Strength").m_130940_(ChatFormatting.DARK_GREEN));
        }

        Multimap<Attribute, AttributeModifier> modifiers = itemStack.m_41638_(EquipmentSlot.MAINHAND);
        // Items with no f_22281_ modifiers for the main hand get no stat rewrite, but the shield
        // lines above are already in place by then.
        if (!modifiers.containsKey(Attributes.f_22281_)) return;

        // Each stat is its base plus every modifier amount, whatever the modifier's operation.
        // Example: a damage modifier of 6 and a speed modifier of -1 give 8 damage and 1.5 speed.
        double activeDamage = 2.0;
        double activeSpeed = 2.5;
        double activeReach = 2.5;

        for (AttributeModifier mod : modifiers.get(Attributes.f_22281_)) activeDamage += mod.m_22218_();
        for (AttributeModifier mod : modifiers.get(Attributes.f_22283_)) activeSpeed += mod.m_22218_();
        for (AttributeModifier mod : modifiers.get(ForgeMod.ENTITY_REACH.get())) activeReach += mod.m_22218_();

        // Cleaving adds 1 plus its level, so at level 2 the 8 damage above reads 11.
        int cleavingLevel = EnchantmentHelper.m_44843_(EnchantmentInit.CLEAVING.get(), itemStack);
        if (cleavingLevel > 0) {
            activeDamage += 1.0 + cleavingLevel;
        }

        // Finds the first header line in English or Spanish; if none is found, the existing stat
        // lines stay and nothing below is added.
        int mainHandIndex = -1;
        for (int i = 0; i < tooltip.size(); i++) {
            String line = tooltip.get(i).getString();
            if (line.contains("Main Hand") || line.contains("mano principal")) {
                mainHandIndex = i;
                break;
            }
        }

        if (mainHandIndex != -1) {
            // Drops every later line that names damage, speed or reach in either language; i is
            // stepped back after a removal so the line shifted into that slot is checked too.
            for (int i = mainHandIndex + 1; i < tooltip.size(); i++) {
                String line = tooltip.get(i).getString();
                if (line.contains("Attack Damage") || line.contains("Daño")
                        || line.contains("Attack Speed") || line.contains("Velocidad")
                        || line.contains("Entity Reach") || line.contains("Alcance")) {
                    tooltip.remove(i);
                    i--;
                }
            }

            // New lines go right under the header in a fixed order: speed, damage, optional reach,
            // the original-stats block, then armor piercing.
            int insertIndex = mainHandIndex + 1;

            String speedText = (activeSpeed == (long) activeSpeed)
                    ? String.format("%d", (long) activeSpeed)
                    : String.format(Locale.US, "%.1f", activeSpeed);

            String damageText = (activeDamage == (long) activeDamage)
                    ? String.format("%d", (long) activeDamage)
                    : String.format(Locale.US, "%.1f", activeDamage);

            String reachText = (activeReach == (long) activeReach)
                    ? String.format("%d", (long) activeReach)
                    : String.format(Locale.US, "%.1f", activeReach);

            tooltip.add(insertIndex++, Component.m_237113_(" " + speedText + " Attack Speed").m_130940_(ChatFormatting.DARK_GREEN));
            tooltip.add(insertIndex++, Component.m_237113_(" " + damageText + " Attack Damage").m_130940_(ChatFormatting.DARK_GREEN));

            // Reach is shown only when its modifiers raise it above the 2.5 base.
            if (activeReach > 2.5) {
                tooltip.add(insertIndex++, Component.m_237113_(" " + reachText + " Attack Reach").m_130940_(ChatFormatting.DARK_GREEN));
            }

            // These modifiers are read from the item through m_7167_ rather than from the stack,
            // and only items that have f_22281_ there get the original-stats block.
            Multimap<Attribute, AttributeModifier> originalStats = item.m_7167_(EquipmentSlot.MAINHAND);
            boolean isWeapon = originalStats.containsKey(Attributes.f_22281_);

            if (Config.SHOW_ORIGINAL_STATS_TOOLTIP.get() && isWeapon) {
                boolean isShiftDown = Screen.m_96638_();

                if (!isShiftDown) {
                    tooltip.add(insertIndex++, Component.m_237113_(" [Hold SHIFT for Original Stats]")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                } else {
                    tooltip.add(insertIndex++, Component.m_237113_("--- Original Stats ---").m_130940_(ChatFormatting.GRAY));

                    for (Map.Entry<Attribute, AttributeModifier> entry : originalStats.entries()) {
                        double amount = entry.getValue().m_22218_();

                        // The printed value adds an offset for the attributes summed above: 1 for
                        // damage, 4 for speed and 3 for reach, while other attributes print as
                        // they are. Example: a speed modifier of -2.4 prints as 1.6.
                        if (entry.getKey().equals(Attributes.f_22281_)) {
                            amount += 1.0;
                        } else if (entry.getKey().equals(Attributes.f_22283_)) {
                            amount += 4.0;
                        } else if (entry.getKey().equals(ForgeMod.ENTITY_REACH.get())) {
                            amount += 3.0;
                        }

                        String attrName = I18n.m_118938_(entry.getKey().m_22087_());
                        String formatted = (amount == (long) amount)
                                ? String.format(Locale.US, " %d %s", (long) amount, attrName)
                                : String.format(Locale.US, " %.1f %s", amount, attrName);
                        tooltip.add(insertIndex++, Component.m_237113_(formatted).m_130940_(ChatFormatting.DARK_GRAY));
                    }
                }
            }

            ResourceLocation loc = ForgeRegistries.ITEMS.getKey(item);
            String regName = loc != null ? loc.toString() : "";
            Map<String, Config.WeaponStat> customWeapons = Config.getWeaponStats();

            // Per-weapon config is keyed by the registry name in namespace:path form; items with
            // no entry get no extra line.
            if (customWeapons.containsKey(regName)) {
                Config.WeaponStat stat = customWeapons.get(regName);

                if (stat.armorPiercing != null && stat.armorPiercing > 0) {
                    // armorPiercing is a fraction, so 0.35 becomes 35%; null or non-positive
                    // values add no line.
                    int apPercent = Math.round(stat.armorPiercing * 100.0f);
                    tooltip.add(insertIndex++, Component.m_237113_(" " + apPercent + "% Armor Piercing").m_130940_(ChatFormatting.DARK_GREEN));
                }
            }
        }
    }
}
