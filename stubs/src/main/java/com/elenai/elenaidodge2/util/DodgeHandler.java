// Stand-in for Elenai Dodge 2's com.elenai.elenaidodge2.util.DodgeHandler: a client dodge pushes the local player; not the real class.
package com.elenai.elenaidodge2.util;

import com.elenai.elenaidodge2.client.animation.DodgeAnimator.DodgeDirection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class DodgeHandler {
    private static final double STRENGTH = 0.8D;

    /** Launches the local player along the direction, relative to where it faces, with a small hop. */
    public static void handleDodge(DodgeDirection direction) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        double yaw = Math.toRadians(player.m_146908_() + switch (direction) {
            case FORWARD -> 0;
            case LEFT -> -90;
            case BACKWARD -> 180;
            case RIGHT -> 90;
        });
        player.m_20334_(-Math.sin(yaw) * STRENGTH, 0.2D, Math.cos(yaw) * STRENGTH);
    }
}
