/*
 * Declares the four claw items through a Forge DeferredRegister and adds them to one vanilla
 * creative tab. Each RegistryObject is only a handle: its ClawsItem is built by the supplier when
 * the registry fills, so get() works only after registration. The tab listener is found on the mod
 * bus through the EventBusSubscriber annotation.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.ClawsItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "improved_combat", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ItemInit {

    /**
     * Entries are created only once ITEMS is attached to the mod event bus; the namespace here
     * matches the modid in the annotation.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "improved_combat");

    public static final RegistryObject<Item> IRON_CLAWS =
            ITEMS.register("iron_claws", () -> new ClawsItem(ClawsItem.ClawTier.IRON, new Item.Properties()));

    public static final RegistryObject<Item> GOLDEN_CLAWS =
            ITEMS.register("golden_claws", () -> new ClawsItem(ClawsItem.ClawTier.GOLDEN, new Item.Properties()));

    public static final RegistryObject<Item> DIAMOND_CLAWS =
            ITEMS.register("diamond_claws", () -> new ClawsItem(ClawsItem.ClawTier.DIAMOND, new Item.Properties()));

    public static final RegistryObject<Item> NETHERITE_CLAWS =
            ITEMS.register("netherite_claws", () -> new ClawsItem(ClawsItem.ClawTier.NETHERITE, new Item.Properties()));

    /**
     * Register claws into a vanilla creative tab in this
     * order: Iron → Golden → Diamond → Netherite.
     */
    @SubscribeEvent
    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Tabs are compared by identity to one vanilla key, so every other tab gets nothing; the
        // items appear in the order they are accepted.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.m_246326_(IRON_CLAWS.get());
            event.m_246326_(GOLDEN_CLAWS.get());
            event.m_246326_(DIAMOND_CLAWS.get());
            event.m_246326_(NETHERITE_CLAWS.get());
        }
    }
}
