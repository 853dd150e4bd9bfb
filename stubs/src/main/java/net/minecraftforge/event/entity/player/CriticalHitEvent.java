// Stand-in for Forge 47's net.minecraftforge.event.entity.player.CriticalHitEvent: result ALLOW forces, DENY blocks, DEFAULT keeps vanilla; not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    /**
     * Forge's CriticalHitEvent also keeps the starting modifier for handlers to read; this stub
     * keeps only the current, settable one.
     */
    private float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() {
        return target;
    }

    public float getDamageModifier() {
        return damageModifier;
    }

    public void setDamageModifier(float mod) {
        this.damageModifier = mod;
    }

    public boolean isVanillaCritical() {
        return vanillaCritical;
    }
}
