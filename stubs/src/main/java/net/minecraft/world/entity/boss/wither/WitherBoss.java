// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.boss.wither.WitherBoss: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
