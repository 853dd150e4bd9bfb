package com.telrivio.improved_combat.claws.quickdraw;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.claws.ClawsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Central Quick Draw engine.
 *
 * Called every server tick. Detects when the selected hotbar slot holds a Claws item,
 * then tries to equip a claw as offhand (via utility belt or vanilla offhand),
 * and reverses the placement when the player switches slots.
 *
 * Case priority (most preferred → least):
 *   Case 3. Existing Inventorio claw in utility belt → just re-select it (no inventory touch)
 *   Case 1. Nearest empty utility belt slot → move inventory claw there
 *   Case 2. Displace current offhand item with inventory claw
 */
public final class QuickDrawHandler {

    // Vanilla offhand slot index
    private static final int VANILLA_OFFHAND_SLOT = 40;

    // playerId -> active state
    private static final Map<Integer, QuickDrawState> ACTIVE = new HashMap<>();

    // playerId -> last server-side selected inventory slot
    private static final Map<Integer, Integer> LAST_SLOT = new HashMap<>();

    // playerId -> utility belt slot to select on the next tick
    private static final Map<Integer, Integer> PENDING_SELECTION_SYNC = new HashMap<>();

    private QuickDrawHandler() {
    }

    // -------------------------------------------------------------------------
    // Tick entry point

    /**
     * Runs once per tick for a server-side player.
     * Phase 1: apply a deferred utility belt selection.
     * Phase 2: skip while the Inventorio screen is open.
     * Phase 3: slot-change detection.
     * Phase 4: activation when the selected hotbar slot holds a Claws item.
     */
    public static void tick(Player player) {
        if (!Config.QUICK_DRAW_ENABLED.get()) return;
        if (player.m_9236_().m_5776_()) return;

        int playerId = player.m_19879_();

        // --- Phase 1: deferred selection sync ---
        // Apply the utility belt selection queued by tryActivateInventorio and sync it.
        Integer pendingSlot = PENDING_SELECTION_SYNC.remove(playerId);
        if (pendingSlot != null) {
            Object addon = InventorioQuickDrawCompat.getAddon(player);
            if (addon != null) {
                InventorioQuickDrawCompat.setSelectedUtility(addon, pendingSlot);
                InventorioQuickDrawCompat.sendSelectUtilityS2C(player);
            }
        }

        // --- Phase 2: Open-inventory guard ---
        if (player.f_36096_.getClass().getSimpleName().equals("InventorioScreenHandler")) {
            return;
        }
        int currentSlot = player.m_150109_().f_35977_;
        int lastSlot = LAST_SLOT.getOrDefault(playerId, -1);
        // On a player's first tick lastSlot is -1, so this counts as a change, but ACTIVE holds
        // nothing yet.
        boolean slotChanged = currentSlot != lastSlot;
        LAST_SLOT.put(playerId, currentSlot);

        if (slotChanged && ACTIVE.containsKey(playerId)) {
            deactivate(player);
        }

        // Also check: if main hand slot no longer holds a claw, deactivate
        if (ACTIVE.containsKey(playerId)) {
            // Catches the claw leaving the held slot without a slot switch.
            ItemStack heldNow = player.m_150109_().m_8020_(currentSlot);
            if (!(heldNow.m_41720_() instanceof ClawsItem)) {
                deactivate(player);
            }
        }

        // If already active and still on same slot — nothing to do
        if (ACTIVE.containsKey(playerId)) return;

        ItemStack mainHand = player.m_150109_().m_8020_(currentSlot);
        if (!(mainHand.m_41720_() instanceof ClawsItem hotbarClaw)) return;

        // Can run on the same tick as a deactivation, so switching directly between two claw slots
        // re-activates at once.
        tryActivate(player, hotbarClaw);
    }

    /**
     * Clears all Quick Draw state for a player.
     */
    public static void remove(int playerId) {
        // Every per-player map is keyed by this id. An entry left behind would be picked up by a
        // later player with the same id.
        ACTIVE.remove(playerId);
        LAST_SLOT.remove(playerId);
        PENDING_SELECTION_SYNC.remove(playerId);
    }

    // -------------------------------------------------------------------------
    // Activation logic

    private static void tryActivate(Player player, ClawsItem hotbarClaw) {
        // Offhand already holds a claw → nothing to do
        if (effectiveOffhandIsClaw(player)) return;

        // With Inventorio installed only the belt path runs. The vanilla offhand is never swapped,
        // even when the addon cannot be read.
        if (InventorioQuickDrawCompat.isLoaded()) {
            tryActivateInventorio(player, hotbarClaw);
        } else {
            tryActivateVanilla(player, hotbarClaw);
        }
    }

    /**
     * Cases are tried in the order 3, 1, 2. Each one that applies returns before the later ones.
     */
    private static void tryActivateInventorio(Player player, ClawsItem hotbarClaw) {
        Object addon = InventorioQuickDrawCompat.getAddon(player);
        if (addon == null) return;

        List<ItemStack> belt = InventorioQuickDrawCompat.getUtilityBelt(addon);
        if (belt == null) return;

        int beltSize = InventorioQuickDrawCompat.getUtilityBeltSize(addon);
        int currentUtility = InventorioQuickDrawCompat.getSelectedUtility(addon);

        // --- Case 3: existing claw in utility belt → just re-select it ---
        int existingClawSlot = findBestClawInBelt(belt, beltSize, hotbarClaw, currentUtility);
        if (existingClawSlot != -1) {
            // With Case 3 disabled, an existing belt claw also blocks Cases 1 and 2.
            if (!Config.QUICK_DRAW_CASE3_ENABLED.get()) return;

            // Belt contents are not modified; the selection change is applied on the next tick.
            QuickDrawState state = QuickDrawState.inventorioReselect(currentUtility, existingClawSlot);
            ACTIVE.put(player.m_19879_(), state);
            // Applied in the next tick's Phase 1. deactivate drops it if the slot changes first.
            PENDING_SELECTION_SYNC.put(player.m_19879_(), existingClawSlot);
            return;
        }

        // --- Inventory claw must exist to move into utility belt/offhand ---
        if (!Config.QUICK_DRAW_SWAP_FROM_INVENTORY.get()) return;
        int inventoryClawSlot = findBestClawInInventory(player, hotbarClaw);
        if (inventoryClawSlot == -1) return;
        ItemStack inventoryClaw = player.m_150109_().m_8020_(inventoryClawSlot);

        // --- Case 1: nearest empty utility belt slot ---
        if (Config.QUICK_DRAW_CASE1_ENABLED.get()) {
            // Only the first beltSize entries (at most 8) are searched.
            int emptySlot = findNearestEmptyBeltSlot(belt, beltSize, currentUtility);
            if (emptySlot != -1) {
                // Move inventory claw to belt[emptySlot]
                belt.set(emptySlot, inventoryClaw);
                // The same ItemStack instance goes into the belt and the state. Deactivation
                // compares by identity, not contents.
                player.m_150109_().m_6836_(inventoryClawSlot, ItemStack.f_41583_);
                // selectedUtility is NOT changed here; it is applied on the next tick.
                QuickDrawState state = QuickDrawState.inventorioEmptySlot(
                        inventoryClawSlot, emptySlot, currentUtility, inventoryClaw);
                ACTIVE.put(player.m_19879_(), state);
                PENDING_SELECTION_SYNC.put(player.m_19879_(), emptySlot);
                return;
            }
        }

        // --- Case 2: displace belt[currentUtility] into inventory ---
        if (Config.QUICK_DRAW_CASE2_ENABLED.get()) {
            // belt[currentUtility] holds a non-claw item; swap it with the inventory claw
            ItemStack displacedItem = belt.get(currentUtility);
            belt.set(currentUtility, inventoryClaw);
            player.m_150109_().m_6836_(inventoryClawSlot, displacedItem);
            // selectedUtility stays the same; the displaced item waits in the claw's inventory slot
            QuickDrawState state = QuickDrawState.inventorioDisplaced(
                    inventoryClawSlot, currentUtility, currentUtility,
                    inventoryClaw, displacedItem);
            // No pending sync is queued, because the selection already points at currentUtility.
            ACTIVE.put(player.m_19879_(), state);
        }
    }

    private static void tryActivateVanilla(Player player, ClawsItem hotbarClaw) {
        if (!Config.QUICK_DRAW_SWAP_FROM_INVENTORY.get()) return;
        // The vanilla path only has the displacement case, so it obeys the Case 2 switch.
        if (!Config.QUICK_DRAW_CASE2_ENABLED.get()) return;

        int inventoryClawSlot = findBestClawInInventory(player, hotbarClaw);
        if (inventoryClawSlot == -1) return;

        ItemStack inventoryClaw = player.m_150109_().m_8020_(inventoryClawSlot);
        ItemStack currentOffhand = player.m_150109_().m_8020_(VANILLA_OFFHAND_SLOT);

        player.m_150109_().m_6836_(VANILLA_OFFHAND_SLOT, inventoryClaw);
        player.m_150109_().m_6836_(inventoryClawSlot, currentOffhand);

        QuickDrawState state = QuickDrawState.vanillaDisplaced(
                inventoryClawSlot, inventoryClaw, currentOffhand);
        ACTIVE.put(player.m_19879_(), state);
    }

    // -------------------------------------------------------------------------
    // Deactivation logic

    private static void deactivate(Player player) {
        int playerId = player.m_19879_();
        PENDING_SELECTION_SYNC.remove(playerId);  // cancel any deferred sync
        QuickDrawState state = ACTIVE.remove(playerId);
        if (state == null) return;

        // Each branch first checks that the placed stacks are still the exact instances (==). If
        // the player has moved them, items are left alone so nothing is duplicated or overwritten.
        switch (state.mode) {
            case INVENTORIO_RESELECT -> {
                // Integrity: only act if targetBeltSlot is still selected
                Object addon = InventorioQuickDrawCompat.getAddon(player);
                if (addon == null) return;
                int currentUtility = InventorioQuickDrawCompat.getSelectedUtility(addon);
                // If the player picked another belt slot in the meantime, their choice is kept.
                if (currentUtility != state.utilityBeltSlot) return;

                // Restore previous selection
                InventorioQuickDrawCompat.setSelectedUtility(addon, state.previousUtilityIndex);
                InventorioQuickDrawCompat.sendSelectUtilityS2C(player);
            }
            case INVENTORIO_EMPTY_SLOT -> {
                Object addon = InventorioQuickDrawCompat.getAddon(player);
                if (addon == null) return;
                List<ItemStack> belt = InventorioQuickDrawCompat.getUtilityBelt(addon);
                if (belt == null) return;

                // Integrity check
                ItemStack nowInBelt = belt.get(state.utilityBeltSlot);
                ItemStack nowInInventory = player.m_150109_().m_8020_(state.inventorySlot);
                // Also requires the source inventory slot to be empty, so the claw never
                // overwrites an item put there since.
                if (nowInBelt != state.placedClaw || !nowInInventory.m_41619_()) return;

                // Move claw back to inventory
                player.m_150109_().m_6836_(state.inventorySlot, state.placedClaw);
                belt.set(state.utilityBeltSlot, ItemStack.f_41583_);

                // Restore selectedUtility
                int currentUtility = InventorioQuickDrawCompat.getSelectedUtility(addon);
                // The selection reverts only if it still points at the claw's slot.
                if (currentUtility == state.utilityBeltSlot) {
                    InventorioQuickDrawCompat.setSelectedUtility(addon, state.previousUtilityIndex);
                }
                InventorioQuickDrawCompat.sendSelectUtilityS2C(player);
            }
            case INVENTORIO_DISPLACED -> {
                Object addon = InventorioQuickDrawCompat.getAddon(player);
                if (addon == null) return;
                List<ItemStack> belt = InventorioQuickDrawCompat.getUtilityBelt(addon);
                if (belt == null) return;

                // Integrity check
                ItemStack nowInBelt = belt.get(state.utilityBeltSlot);
                ItemStack nowInInventory = player.m_150109_().m_8020_(state.inventorySlot);
                // Unlike the other modes, a failed check here still restores the selection.
                if (nowInBelt != state.placedClaw || nowInInventory != state.displacedItem) {
                    // partial restore: at least restore selectedUtility
                    InventorioQuickDrawCompat.setSelectedUtility(addon, state.previousUtilityIndex);
                    InventorioQuickDrawCompat.sendSelectUtilityS2C(player);
                    return;
                }

                // Put displaced item back into belt, claw back into inventory
                belt.set(state.utilityBeltSlot, state.displacedItem);
                player.m_150109_().m_6836_(state.inventorySlot, state.placedClaw);

                InventorioQuickDrawCompat.setSelectedUtility(addon, state.previousUtilityIndex);
                InventorioQuickDrawCompat.sendSelectUtilityS2C(player);
            }
            case VANILLA_DISPLACED -> {
                ItemStack nowInOffhand = player.m_150109_().m_8020_(VANILLA_OFFHAND_SLOT);
                ItemStack nowInInventory = player.m_150109_().m_8020_(state.inventorySlot);
                // Vanilla mode has no partial restore: on mismatch, nothing changes.
                if (nowInOffhand != state.placedClaw || nowInInventory != state.displacedItem) return;

                player.m_150109_().m_6836_(VANILLA_OFFHAND_SLOT, state.displacedItem);
                player.m_150109_().m_6836_(state.inventorySlot, state.placedClaw);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Offhand check

    private static boolean effectiveOffhandIsClaw(Player player) {
        // With Inventorio loaded, an unreadable addon or belt, or an out-of-range selection, falls
        // back to checking the vanilla offhand slot.
        if (InventorioQuickDrawCompat.isLoaded()) {
            Object addon = InventorioQuickDrawCompat.getAddon(player);
            if (addon != null) {
                List<ItemStack> belt = InventorioQuickDrawCompat.getUtilityBelt(addon);
                int sel = InventorioQuickDrawCompat.getSelectedUtility(addon);
                if (belt != null && sel >= 0 && sel < belt.size()) {
                    return belt.get(sel).m_41720_() instanceof ClawsItem;
                }
            }
        }
        return player.m_150109_().m_8020_(VANILLA_OFFHAND_SLOT).m_41720_() instanceof ClawsItem;
    }

    // -------------------------------------------------------------------------
    // Slot search helpers

    /** Returns the index of the best matching claw in the utility belt, or -1. */
    private static int findBestClawInBelt(List<ItemStack> belt, int beltSize,
            ClawsItem hotbarClaw, int currentUtility) {
        ClawsItem.ClawTier targetTier = hotbarClaw.getClawTier();
        int bestSlot = -1;
        int bestPriority = Integer.MAX_VALUE;
        int bestDistance = Integer.MAX_VALUE;

        // Priority wins first, then ring distance. Strict comparisons keep the lowest index among
        // full ties.
        for (int i = 0; i < beltSize; i++) {
            ItemStack stack = belt.get(i);
            if (stack.m_41720_() instanceof ClawsItem claw) {
                int priority = tierPriority(claw.getClawTier(), targetTier);
                // When currentUtility is -1, every distance is MAX_VALUE, so only priority decides
                // and the first best-tier slot wins.
                int distance = distanceBetweenSlots(i, currentUtility, beltSize);
                if (priority < bestPriority || (priority == bestPriority && distance < bestDistance)) {
                    bestPriority = priority;
                    bestDistance = distance;
                    bestSlot = i;
                }
            }
        }
        return bestSlot;
    }

    /** Returns the empty belt slot nearest (by ring distance) to currentUtility, or -1. */
    private static int findNearestEmptyBeltSlot(List<ItemStack> belt, int beltSize, int currentUtility) {
        // Starts at distance 1, so the selected slot itself is never returned. Example: size 8,
        // current 0, distance 1 checks slot 1, then slot 7.
        for (int distance = 1; distance < beltSize; distance++) {
            int above = (currentUtility + distance) % beltSize;
            // Java's % can be negative, so beltSize is added back: (0 - 1) % 8 = -1, and (-1 + 8)
            // % 8 = 7.
            int below = ((currentUtility - distance) % beltSize + beltSize) % beltSize;
            if (belt.get(above).m_41619_()) return above;
            // With an even size, the two directions meet at the far slot (size 8, distance 4).
            // This check avoids testing that slot twice.
            if (above != below && belt.get(below).m_41619_()) return below;
        }
        return -1;
    }

    /**
     * Returns the inventory slot (9-35) of the best matching claw,
     * or -1 if none found. Matches the exact tier first, then by tier priority.
     */
    private static int findBestClawInInventory(Player player, ClawsItem hotbarClaw) {
        Inventory inv = player.m_150109_();
        ClawsItem.ClawTier targetTier = hotbarClaw.getClawTier();
        int bestSlot = -1;
        int bestPriority = Integer.MAX_VALUE;

        // Only the main inventory, slots 9 to 35, is searched. Among equal priority, the lowest
        // slot wins.
        for (int slot = 9; slot <= 35; slot++) {
            ItemStack stack = inv.m_8020_(slot);
            if (stack.m_41720_() instanceof ClawsItem claw) {
                int priority = tierPriority(claw.getClawTier(), targetTier);
                if (priority < bestPriority) {
                    bestPriority = priority;
                    bestSlot = slot;
                }
            }
        }
        return bestSlot;
    }

    // -------------------------------------------------------------------------
    // Utilities

    /** Returns 0 for the exact tier, otherwise 1-4 by tier (netherite first). Lower = better. */
    private static int tierPriority(ClawsItem.ClawTier candidate, ClawsItem.ClawTier target) {
        // An exact match always beats any other tier. For target IRON: IRON 0, NETHERITE 1,
        // DIAMOND 2, GOLDEN 4.
        if (candidate == target) return 0;
        // No default branch, so every new tier constant needs a case here.
        return switch (candidate) {
            case NETHERITE -> 1;
            case DIAMOND -> 2;
            case IRON -> 3;
            case GOLDEN -> 4;
        };
    }

    private static int distanceBetweenSlots(int a, int b, int size) {
        // A negative index, such as an unreadable selection, yields MAX_VALUE, so distance never
        // decides.
        if (a < 0 || b < 0) return Integer.MAX_VALUE;
        int diff = Math.abs(a - b);
        // Ring distance, wrapping around the belt ends: size 8, slots 1 and 7 give diff 6 and
        // min(6, 2) = 2.
        return Math.min(diff, size - diff);
    }
}
