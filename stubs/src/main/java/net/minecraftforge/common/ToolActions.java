// Stand-in for Forge 47's net.minecraftforge.common.ToolActions; not the real class.
package net.minecraftforge.common;

public class ToolActions {
    /** Blocking with a shield; ShieldItem can perform it. */
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");
    /** The sweep of a fully charged sword hit; SwordItem can perform it. */
    public static final ToolAction SWORD_SWEEP = ToolAction.get("sword_sweep");
}
