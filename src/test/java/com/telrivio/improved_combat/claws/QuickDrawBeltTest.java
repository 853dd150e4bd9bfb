package com.telrivio.improved_combat.claws;

import static com.telrivio.improved_combat.ItemInit.IRON_CLAWS;
import static com.telrivio.improved_combat.claws.ClawsTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import me.lizardofoz.inventorio.player.InventorioScreenHandler;
import me.lizardofoz.inventorio.player.PlayerInventoryAddon;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** Quick draw through Inventorio's utility belt; run in its own surefire execution with inventorio listed. */
class QuickDrawBeltTest {
    @BeforeAll
    static void load() {
        Launcher.load();
    }

    @Test
    void quickDrawUsesTheUtilityBeltAndPutsItBack() {
        Minecraft mc = SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        Inventory inv = player.m_150109_();
        PlayerInventoryAddon addon = player.inventorioAddon;
        ItemStack claw = new ItemStack(IRON_CLAWS.get());
        inv.m_6836_(0, new ItemStack(IRON_CLAWS.get()));
        inv.m_6836_(9, claw);

        // Case 1: the claw goes to the empty belt slot nearest the selection, selected (and synced) on the next tick.
        tick(2);
        assertSame(claw, addon.utilityBelt.get(1));
        assertSame(claw, player.m_21206_());
        assertEquals(1, mc.f_91074_.inventorioAddon.selectedUtility);
        // Nothing is put back while Inventorio's screen is open; after it the hotbar change restores all.
        player.f_36096_ = new InventorioScreenHandler();
        inv.f_35977_ = 1;
        tick(1);
        assertSame(claw, addon.utilityBelt.get(1));
        player.f_36096_ = new InventoryMenu();
        tick(1);
        assertSame(claw, inv.m_8020_(9));
        assertTrue(addon.utilityBelt.get(1).m_41619_());
        assertEquals(0, addon.selectedUtility);

        // Case 3: a claw already in the belt is selected, and the selection restored.
        ItemStack beltClaw = new ItemStack(IRON_CLAWS.get());
        addon.utilityBelt.set(3, beltClaw);
        inv.f_35977_ = 0;
        tick(2);
        assertSame(beltClaw, player.m_21206_());
        assertSame(claw, inv.m_8020_(9));
        inv.f_35977_ = 1;
        tick(1);
        assertEquals(0, addon.selectedUtility);

        // Case 2: with the belt full, the claw displaces the selected belt item into its inventory slot.
        ItemStack snowball = new ItemStack(Items.f_42452_);
        Collections.fill(addon.utilityBelt, snowball);
        inv.f_35977_ = 0;
        tick(1);
        assertSame(claw, player.m_21206_());
        assertSame(snowball, inv.m_8020_(9));
        inv.f_35977_ = 1;
        tick(1);
        assertSame(snowball, player.m_21206_());
        assertSame(claw, inv.m_8020_(9));
    }
}
