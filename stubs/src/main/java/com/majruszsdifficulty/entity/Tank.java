// Stand-in for Majrusz's Progressive Difficulty's com.majruszsdifficulty.entity.Tank: its melee attack goal; not the real class.
package com.majruszsdifficulty.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class Tank extends Mob {
    public Tank(EntityType<? extends Tank> type, Level level) {
        super(type, level);
    }

    /** Attacks the tank's target; the normal and the heavy attack both strike with the tank's attack damage. */
    public static class TankMeleeAttackGoal extends Goal {
        private final Tank tank;

        public TankMeleeAttackGoal(Tank tank) {
            this.tank = tank;
        }

        @Override
        public boolean m_8036_() {
            return tank.m_5448_() != null;
        }

        public void useNormalAttack(LivingEntity target) {
            tryToHitEntity(target);
        }

        public void useHeavyAttack(LivingEntity target) {
            tryToHitEntity(target);
        }

        public boolean tryToHitEntity(LivingEntity entity) {
            return entity.m_6469_(tank.m_269291_().m_269333_(tank), (float) tank.m_21133_(Attributes.f_22281_));
        }
    }
}
