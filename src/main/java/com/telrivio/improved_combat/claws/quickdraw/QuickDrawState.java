package com.telrivio.improved_combat.claws.quickdraw;

import net.minecraft.world.item.ItemStack;

/**
 * Stores Quick Draw state for one player while a Claws item is active in the main hand.
 */
public final class QuickDrawState {

    /**
     * The mode decides which fields deactivation reads and which checks it applies.
     */
    public enum Mode {
        /** Inventorio: claw moved from inventory to empty utility belt slot. */
        INVENTORIO_EMPTY_SLOT,
        /** Inventorio: existing non-claw item displaced from belt into inventory. */
        INVENTORIO_DISPLACED,
        /** Inventorio: claw was already in utility belt, just re-selected it. */
        INVENTORIO_RESELECT,
        /** Vanilla: offhand item swapped with inventory claw. */
        VANILLA_DISPLACED
    }

    /**
     * All fields are final, and the stacks are kept by reference so deactivation can check
     * identity.
     */
    public final Mode mode;
    /** Inventory slot of the claw (for Inventorio: where claw came from/left). Not used for RESELECT. */
    public final int inventorySlot;
    /** Utility belt slot where the claw is now (EMPTY_SLOT: empty slot, DISPLACED: target slot, RESELECT: pre-existing claw slot). */
    public final int utilityBeltSlot;
    /** Original selectedUtility index before activation. -1 for vanilla. */
    public final int previousUtilityIndex;
    /** The claw ItemStack that was placed. Not used for RESELECT. */
    public final ItemStack placedClaw;
    /** The item that was displaced (DISPLACED modes only). EMPTY otherwise. */
    public final ItemStack displacedItem;

    private QuickDrawState(Mode mode, int inventorySlot, int utilityBeltSlot,
            int previousUtilityIndex, ItemStack placedClaw, ItemStack displacedItem) {
        this.mode = mode;
        this.inventorySlot = inventorySlot;
        this.utilityBeltSlot = utilityBeltSlot;
        this.previousUtilityIndex = previousUtilityIndex;
        this.placedClaw = placedClaw;
        this.displacedItem = displacedItem;
    }

    /**
     * displacedItem is unused in this mode. Deactivation instead requires the inventory slot to be
     * empty.
     */
    public static QuickDrawState inventorioEmptySlot(int inventorySlot, int emptyBeltSlot,
            int previousUtilityIndex, ItemStack placedClaw) {
        return new QuickDrawState(Mode.INVENTORIO_EMPTY_SLOT, inventorySlot,
                emptyBeltSlot, previousUtilityIndex, placedClaw, ItemStack.f_41583_);
    }

    /**
     * The handler passes the same index for beltSlot and previousUtilityIndex, because the
     * selection does not change in this mode.
     */
    public static QuickDrawState inventorioDisplaced(int inventorySlot, int beltSlot,
            int previousUtilityIndex, ItemStack placedClaw, ItemStack displacedItem) {
        return new QuickDrawState(Mode.INVENTORIO_DISPLACED, inventorySlot,
                beltSlot, previousUtilityIndex, placedClaw, displacedItem);
    }

    /**
     * Re-select an already-present claw in the utility belt.
     * No items are moved; only selectedUtility is changed on activation.
     * Deactivation restores previousUtilityIndex.
     */
    public static QuickDrawState inventorioReselect(int previousUtilityIndex, int targetBeltSlot) {
        // inventorySlot is -1 because no item moves. Deactivation never reads it in this mode.
        return new QuickDrawState(Mode.INVENTORIO_RESELECT, -1, targetBeltSlot,
                previousUtilityIndex, ItemStack.f_41583_, ItemStack.f_41583_);
    }

    public static QuickDrawState vanillaDisplaced(int inventorySlot,
            ItemStack placedClaw, ItemStack displacedItem) {
        // Belt slot and previous selection are -1. The vanilla restore reads neither.
        return new QuickDrawState(Mode.VANILLA_DISPLACED, inventorySlot,
                -1, -1, placedClaw, displacedItem);
    }
}
