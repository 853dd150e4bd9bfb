/*
 * Grab and stun bookkeeping for the feral leap: a LeapData record for each player, a table of
 * timed stuns keyed by entity UUID, and tryGrab, which picks one entity near the player and then
 * grabs it, marks it stun-only, or ignores it. tryGrab reads and writes the LeapData passed to it;
 * once it sets hasGrabbed or stunOnlyEntityId, later calls with that data return at once. stun
 * adds entries, isStunned queries them and tickStuns prunes them, all against the same game-time
 * clock.
 */
package com.telrivio.improved_combat.claws.leap;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.SoundInit;
import com.telrivio.improved_combat.claws.IRagePlayer;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class FeralLeapTracker {

  private FeralLeapTracker() {}

  /**
   * Mutable leap record for one player. Its defaults mean "none": -1 for entity ids, null for
   * positions and UUIDs, false and 0 elsewhere.
   */
  public static final class LeapData {
        public boolean leaping = false;

        public boolean hasGrabbed = false;

        public int grabbedEntityId = -1;

        public int stunOnlyEntityId = -1;

        public int leapTicks = 0;

        /**
         * A position from an earlier tick. When set, tryGrab widens its search to cover the path
         * from here to the current position.
         */
        public Vec3 prevPos = null;

        public long atkSpeedEndTick = 0;

        public int cooldownTicks = 0;

        public int lastSyncedCooldown = -1;

        public UUID noAiEntityUUID = null;

        public long noAiRestoreTick = 0;
        public int preferredTargetId = -1;
    }

  /**
   * Weak keys let a player's LeapData be discarded once nothing else references that Player
   * object. get creates a fresh record on first use.
   */
  private static final WeakHashMap<Player, LeapData> DATA = new WeakHashMap<>();

  public static LeapData get(Player player) {
    return DATA.computeIfAbsent(player, p -> new LeapData());
  }

  /**
   * Entries leave this table only through tickStuns. isStunned alone never removes an entry.
   */
  private static final Map<UUID, Long> STUNNED_UNTIL = new HashMap<>();

  /**
   * Merging with max means a shorter stun never cuts a longer one short. For example, stunned
   * until 120, a call at 105 for 5 ticks keeps 120.
   */
  public static void stun(LivingEntity entity, long currentGameTime, int ticks) {
    long expiry = currentGameTime + ticks;
    STUNNED_UNTIL.merge(entity.m_20148_(), expiry, Math::max);
  }

  /**
   * The expiry is exclusive: with expiry 120 the entity counts as stunned through tick 119, and
   * tickStuns at 120 removes the entry.
   */
  public static boolean isStunned(LivingEntity entity, long currentGameTime) {
    Long expiry = STUNNED_UNTIL.get(entity.m_20148_());
    return expiry != null && currentGameTime < expiry;
  }

  public static void tickStuns(long currentGameTime) {
    STUNNED_UNTIL.entrySet().removeIf(e -> e.getValue() <= currentGameTime);
  }

  private static final double GRAB_RADIUS = 1.5;

    private static final Set<MobCategory> PASSIVE_CATEGORIES = EnumSet.of(
            MobCategory.CREATURE,
            MobCategory.WATER_CREATURE,
            MobCategory.AMBIENT,
            MobCategory.AXOLOTLS,
            MobCategory.UNDERGROUND_WATER_CREATURE,
            MobCategory.WATER_AMBIENT);

  /**
   * Only the ender dragon and the wither count as bosses here.
   */
  public static boolean isBoss(LivingEntity entity) {
    return entity instanceof EnderDragon
            || entity instanceof WitherBoss;
  }

  private static boolean isBlacklisted(LivingEntity entity) {
    ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
    if (rl == null)
      return false;
    String id = rl.toString();
    return Config.FERAL_LEAP_NO_MOVE_BLACKLIST.get().contains(id);
  }

  private static boolean isPassive(LivingEntity entity) {
    return PASSIVE_CATEGORIES.contains(entity.m_6095_().m_20674_());
  }

  /**
   * Works in stages. It first gathers candidates, then picks one: the locked id first, then a ray
   * hit within 3 blocks, then the nearest candidate in front of the player. Finally it acts on
   * that entity's kind. A passive pick returns without touching the data, so a later call can try
   * again.
   */
  public static void tryGrab(Player player, LeapData data) {
    if (data.hasGrabbed || data.stunOnlyEntityId >= 0)
      return;
    // Raycast along look vector (look-lock target or natural look direction)
    Vec3 eye = player.m_146892_();
    Vec3 look = player.m_20154_();
    Vec3 end = eye.m_82549_(look.m_82490_(3.0));
    AABB currentBox = player.m_20191_().m_82400_(GRAB_RADIUS);
    // The search area is the union of the current box and the box at prevPos, each grown by 1.5,
    // so an entity passed between two ticks is still found.
    AABB sweepBox = data.prevPos != null
            ? currentBox.m_82367_(player.m_20191_()
                    .m_82383_(data.prevPos.m_82546_(player.m_20182_()))
                    .m_82400_(GRAB_RADIUS))
            : currentBox;
    // Allies, dead entities and entities riding another entity are never candidates.
    List<LivingEntity> candidates = player.m_9236_().m_6443_(
            LivingEntity.class, sweepBox,
            e -> e != player && !e.m_7307_(player) && e.m_6084_()
                    && !e.m_20159_());
    if (candidates.isEmpty())
      return;
    // Prefer the look-locked target; fall back to raycast intersection
    LivingEntity preferred = null;
    // The locked entity counts only if it is also inside the sweep box. Otherwise the choice falls
    // to the raycast.
    if (data.preferredTargetId >= 0) {
      Entity lockedEntity = player.m_9236_().m_6815_(data.preferredTargetId);
      if (lockedEntity instanceof LivingEntity lockedLiving && candidates.contains(lockedLiving))
        preferred = lockedLiving;
    }
    double bestDistSq = Double.MAX_VALUE;
    if (preferred == null) {
      // Raycast fallback
      for (var candidate : candidates) {
        Optional<Vec3> hit = candidate.m_20191_().m_82371_(eye, end);
        if (hit.isPresent()) {
          double distSq = hit.get().m_82557_(eye);
          if (distSq < bestDistSq) {
            bestDistSq = distSq;
            preferred = candidate;
          }
        }
      }
    }
    if (preferred == null) {
      // Final fallback: any entity whose centre is roughly in look direction
      for (var candidate : candidates) {
        // Normalising toTarget makes the dot product with the unit look vector the cosine of the
        // angle between them, so its sign tells front from behind.
        Vec3 toTarget = candidate.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        // A negative dot product means the candidate is behind the player. bestDistSq is still
        // MAX_VALUE here, because the raycast found nothing.
        if (look.m_82526_(toTarget) < 0)
          continue;
        // This fallback ranks by squared distance between the two entity positions, not by
        // distance along the ray.
        double distSq = candidate.m_20280_(player);
        if (distSq < bestDistSq) {
          bestDistSq = distSq;
          preferred = candidate;
        }
      }
    }
    if (preferred == null)
      return;
    if (isPassive(preferred)) {
      return;
    } else if (isBlacklisted(preferred)) {
      // Blacklisted types are neither moved nor frozen. Only their id is kept, which also stops
      // later tryGrab calls on this data.
      data.stunOnlyEntityId = preferred.m_19879_();
    } else {
      data.hasGrabbed = true;
      data.grabbedEntityId = preferred.m_19879_();
      // A grab turns off the target's gravity and, for mobs, its AI. This method never turns
      // either back on.
      preferred.m_20242_(true);
      if (preferred instanceof Mob mob) {
        mob.m_21557_(true);
      }
            ((IRagePlayer) player).improvedCombat$addRage(
                    Config.FERAL_LEAP_RAGE_ON_GRAB.get().floatValue());
            player.m_9236_().m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundInit.FERAL_LEAP_GRAB.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
    }
  }

    /**
     * A constant UUID, so every use of this field, in every run, refers to the same id.
     */
    public static final UUID ATTACK_SPEED_BUFF_UUID = UUID.fromString("A1B2C3D4-E5F6-7890-ABCD-EF1234567890");
}
