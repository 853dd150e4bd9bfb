/*
 * Gives every living entity per-hand claw swing state. On each main-hand swing while the main hand
 * holds claws, it picks the hand to animate: it alternates main and off when both hands hold
 * claws, and uses main otherwise. It stores the game tick of that swing for the chosen hand and
 * remembers the hand. On the server, it sends the entity id and an off-hand flag to tracking
 * clients. Other code reads this state through the IClawSwingState getters.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.claws.ClawSwingPacket;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IClawSwingState;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class ClawSwingMixin implements IClawSwingState {

    /**
     * Long.MIN_VALUE means no swing has been recorded for this hand yet.
     */
    @Unique private long improvedCombat$mainClawSwingStart = Long.MIN_VALUE;
    @Unique private long improvedCombat$offClawSwingStart  = Long.MIN_VALUE;
    /**
     * False at start, so the first dual-claw swing animates the main hand.
     */
    @Unique private boolean improvedCombat$nextClawOffHand = false;
    /**
     * Starts at Long.MIN_VALUE so the first swing can never match the current tick and be skipped.
     */
    @Unique private long improvedCombat$lastClawSwingTick  = Long.MIN_VALUE;
    @Unique private InteractionHand improvedCombat$lastClawHand = InteractionHand.MAIN_HAND;

    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"))
    private void improvedCombat$recordClawSwing(InteractionHand hand, boolean updateSelf, CallbackInfo ci) {
        // only main-hand swings with claws decide which hand animates
        if (hand != InteractionHand.MAIN_HAND) return;
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self.m_21205_().m_41720_() instanceof ClawsItem)) return;

        boolean dual = self.m_21206_().m_41720_() instanceof ClawsItem;
        long now = self.m_9236_().m_46467_();

        // deduplicate using game tick as both hands share
        if (now == improvedCombat$lastClawSwingTick) return;
        // A second call in the same tick returns above. For example, two calls at tick 100 flip
        // the alternation only once, not twice.
        improvedCombat$lastClawSwingTick = now;

        InteractionHand animHand;
        if (dual) {
            // alternate: main -> off -> main -> ...
            animHand = improvedCombat$nextClawOffHand
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND;
            // Flipped after the choice, so the sequence runs main, off, main and so on.
            improvedCombat$nextClawOffHand = !improvedCombat$nextClawOffHand;
        } else {
            // single claw in main hand: always main-hand animation
            animHand = InteractionHand.MAIN_HAND;
        }

        improvedCombat$startClawSwing(animHand, now);
        improvedCombat$lastClawHand = animHand;
        // The server tells the clients watching this entity which hand animates.
        if (!self.m_9236_().m_5776_()) {
            // The boolean is true only when the off hand animates. The entity id lets receivers
            // find this entity.
            NetworkInit.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> self),
                    new ClawSwingPacket(self.m_19879_(), animHand == InteractionHand.OFF_HAND));
        }
    }

    @Override
    public long improvedCombat$getClawSwingStart(InteractionHand hand) {
        // Any hand other than MAIN_HAND reads the off-hand start.
        return hand == InteractionHand.MAIN_HAND
                ? improvedCombat$mainClawSwingStart
                : improvedCombat$offClawSwingStart;
    }

    @Override
    public InteractionHand improvedCombat$getLastClawHand() {
        return improvedCombat$lastClawHand;
    }

    @Override
    public void improvedCombat$startClawSwing(InteractionHand hand, long gameTime) {
        if (hand == InteractionHand.MAIN_HAND) improvedCombat$mainClawSwingStart = gameTime;
        else                                   improvedCombat$offClawSwingStart  = gameTime;
    }
}
