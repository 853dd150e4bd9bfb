// Stand-in for Minecraft 1.20.1's net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior: plain state and behaviour, SRG names; not the real class.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractProjectileDispenseBehavior implements DispenseItemBehavior {
    // Spawns the projectile at the source's position and uses up one item (no aiming or shooting).
    @Override
    public ItemStack m_6115_(BlockSource source, ItemStack stack) {
        Level level = source.m_7727_();
        level.m_7967_(m_6895_(level, source, stack));
        stack.m_41774_(1);
        return stack;
    }

    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);
}
