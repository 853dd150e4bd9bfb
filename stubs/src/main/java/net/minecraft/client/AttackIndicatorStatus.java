// Stand-in for Minecraft 1.20.1's net.minecraft.client.AttackIndicatorStatus; not the real class.
package net.minecraft.client;

public enum AttackIndicatorStatus {
    OFF, CROSSHAIR, HOTBAR
}
