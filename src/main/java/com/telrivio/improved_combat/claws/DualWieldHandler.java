/*
 * Keeps a dual-wield speed bonus in step with what a player holds. At the end of each player tick
 * on the server, it adds a MULTIPLY_TOTAL modifier under a fixed UUID to the attribute ClawsItem
 * also modifies when claws are in both hands, and removes it once either hand stops holding claws.
 */
package com.telrivio.improved_combat.claws;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles dual-wielding claws: when a player holds claws in both hands,
 * a multiplicative attack speed bonus is applied.
 */
@Mod.EventBusSubscriber(modid = "improved_combat")
public final class DualWieldHandler {

    private DualWieldHandler() {
    }

    private static final UUID DUAL_WIELD_SPEED_UUID = UUID.fromString("7b1f9c2a-3d4e-4f5a-9b6c-1a2b3c4d5e6f");
    /**
     * MULTIPLY_TOTAL scales the final value by 1 + amount, so 1.0 doubles it; for example, a total
     * of 3.5 becomes 7.0.
     */
    private static final double DUAL_WIELD_SPEED_BONUS = 1.0;

    public static boolean isDualWieldingClaws(LivingEntity entity) {
        return entity.m_21205_().m_41720_() instanceof ClawsItem
                && entity.m_21206_().m_41720_() instanceof ClawsItem;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        // Only the server applies the modifier; client-side ticks return here without touching the
        // attribute.
        if (player.m_9236_().m_5776_()) {
            return;
        }

        AttributeInstance speed = player.m_21051_(Attributes.f_22283_);
        if (speed == null) {
            return;
        }

        boolean dual = isDualWieldingClaws(player);
        // The lookup by the fixed UUID makes the handler idempotent. Each tick adds the modifier
        // only when it is absent and removes it only when present, so at most one copy exists and
        // steady states do no work.
        AttributeModifier existing = speed.m_22111_(DUAL_WIELD_SPEED_UUID);

        if (dual && existing == null) {
            speed.m_22118_(new AttributeModifier(
                    DUAL_WIELD_SPEED_UUID, "Claws dual wield", DUAL_WIELD_SPEED_BONUS,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!dual && existing != null) {
            speed.m_22120_(DUAL_WIELD_SPEED_UUID);
        }
    }
}
