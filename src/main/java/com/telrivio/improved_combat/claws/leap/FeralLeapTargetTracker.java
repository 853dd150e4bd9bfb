/*
 * Keeps a client-side lock on the nearest grabbable living entity that the local player looks at
 * within 7 blocks. tick clears the lock when there is no player or level, when both hands do not
 * hold claws, or when the player is neither sneaking nor leaping. Otherwise a fresh ray hit
 * replaces the lock, and a miss lets the lock stay for up to 10 ticks of grace. The accessors
 * expose the locked entity or its id.
 */
package com.telrivio.improved_combat.claws.leap;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.claws.ClawsItem;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class FeralLeapTargetTracker {

  private FeralLeapTargetTracker() {}

  private static final double TARGET_RANGE = 7.0;

  /**
   * Number of misses tolerated before the lock drops. A lock starts at 10, ten ticks without a hit
   * count it down to 0, and the eleventh miss clears the lock.
   */
  private static final int GRACE_TICKS = 10;

  private static LivingEntity lockedTarget = null;

  private static int graceTicks = 0;

    private static final Set<MobCategory> PASSIVE_CATEGORIES = EnumSet.of(
            MobCategory.CREATURE,
            MobCategory.WATER_CREATURE,
            MobCategory.AMBIENT,
            MobCategory.AXOLOTLS,
            MobCategory.UNDERGROUND_WATER_CREATURE,
            MobCategory.WATER_AMBIENT);

  public static LivingEntity getLockedTarget() {
    return lockedTarget;
  }

  /**
   * getLockedTarget can still return a dead entity. This method and getLockedTargetId also require
   * the entity to be alive.
   */
  public static boolean hasTarget() {
    return lockedTarget != null && lockedTarget.m_6084_();
  }

  /**
   * Returns -1 when there is no target, matching the >= 0 test that FeralLeapTracker.tryGrab
   * applies to preferredTargetId.
   */
  public static int getLockedTargetId() {
    return hasTarget() ? lockedTarget.m_19879_() : -1;
  }

  public static void tick() {
    var mc = Minecraft.m_91087_();
    var player = mc.f_91074_;
    if (player == null || mc.f_91073_ == null) {
      clear();
      return;
    }

    // Only active when dual claws equipped AND player is sneaking (or actively leaping)
    boolean dualClaw = player.m_21205_().m_41720_() instanceof ClawsItem &&
            player.m_21206_().m_41720_() instanceof ClawsItem;
    boolean active = dualClaw && (player.m_6047_() || ClientFeralLeapState.isLeaping);
    if (!active) {
      clear();
      return;
    }

    LivingEntity looked = findLookedAtEntity(player, mc);
    // Any hit replaces the lock and refreshes the grace, even when the hit is a different entity.
    if (looked != null) {
      lockedTarget = looked;
      graceTicks = GRACE_TICKS;
    } else if (graceTicks > 0) {
      graceTicks--;
      // A locked target that dies during the grace period is dropped at once instead of waiting
      // out the grace.
      if (lockedTarget != null && !lockedTarget.m_6084_())
        clear();
    } else {
      clear();
    }
  }

  public static void clear() {
    lockedTarget = null;
    graceTicks = 0;
  }

  private static LivingEntity findLookedAtEntity(Player player, Minecraft mc) {
    Vec3 eye = player.m_146892_();
    Vec3 look = player.m_20154_();
    Vec3 end = eye.m_82549_(look.m_82490_(TARGET_RANGE));
    // Coarse prefilter: the player's box is stretched 7 blocks along the look vector and grown by
    // 1, so only entities near the ray are tested exactly below.
    AABB searchBox = player.m_20191_()
            .m_82369_(look.m_82490_(TARGET_RANGE))
            .m_82400_(1.0);
    List<LivingEntity> candidates = mc.f_91073_.m_6443_(
            LivingEntity.class, searchBox,
            e -> e != player && !e.m_7307_(player) && e.m_6084_() && isGrabbable(e));
    LivingEntity best = null;
    double bestDistSq = Double.MAX_VALUE;
    for (var candidate : candidates) {
      // Exact test: the segment from the eye to the end point must cross the candidate's box. The
      // nearest crossing point wins, so a closer entity shields any entity behind it.
      Optional<Vec3> hit = candidate.m_20191_().m_82371_(eye, end);
      if (hit.isPresent()) {
        double dSq = hit.get().m_82557_(eye);
        if (dSq < bestDistSq) {
          bestDistSq = dSq;
          best = candidate;
        }
      }
    }
    return best;
  }

  /**
   * Rejects the passive mob categories and any type whose registry id, in namespace:path form,
   * appears in the feral leap no-move blacklist. Types without a registry id pass.
   */
  private static boolean isGrabbable(LivingEntity entity) {
    if (PASSIVE_CATEGORIES.contains(entity.m_6095_().m_20674_()))
      return false;
    ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
    if (rl != null) {
      String id = rl.toString();
      if (Config.FERAL_LEAP_NO_MOVE_BLACKLIST.get().contains(id))
        return false;
    }
    return true;
  }
}
