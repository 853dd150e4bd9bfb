/*
 * Turns a received swing notice into a recorded swing start on the matching client entity, using
 * the hand flag and the tick read from that entity's level.
 */
package com.telrivio.improved_combat.claws;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

/**
 * Client-side handling for {@link ClawSwingPacket}.
 */
public final class ClawSwingClient {
    private ClawSwingClient() {
    }

    public static void startSwing(int entityId, boolean offHand) {
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded there is nothing to look the id up in.
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        // Ids that resolve to nothing, or to an entity that does not implement IClawSwingState,
        // are ignored without error.
        if (entity instanceof IClawSwingState clawSwing) {
            clawSwing.improvedCombat$startClawSwing(
                    offHand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                    entity.m_9236_().m_46467_());
        }
    }
}
