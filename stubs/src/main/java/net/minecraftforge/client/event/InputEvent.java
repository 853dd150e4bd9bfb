// Stand-in for Forge 47's net.minecraftforge.client.event.InputEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Fired before an attack (button 0), use (1) or pick-block (2) click is handled. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean shouldSwingHand() {
            return handSwing;
        }

        public void setSwingHand(boolean value) {
            handSwing = value;
        }
    }
}
