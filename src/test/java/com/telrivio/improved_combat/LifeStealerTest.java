/*
 * Drives the Life Stealer's heal through full server hits on throwaway mobs and checks the results
 * on both sides. On the server it checks the wielder's health and the per-player fatigue kept by
 * DrainTracker. On the client it checks the efficiency copied to ClientLifeStealerState and the
 * heart and barrier particles spawned there. Each test starts a fresh single-player game through
 * wielder. saveConfig and restore bracket every test so config changes and the static client
 * efficiency do not carry into the next one.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrivio.improved_combat.lifestealer.LifeStealerConfig;
import com.telrivio.improved_combat.lifestealer.lifesteal.BarrierMarkerParticle;
import com.telrivio.improved_combat.lifestealer.lifesteal.ClientLifeStealerState;
import com.telrivio.improved_combat.lifestealer.lifesteal.DrainTracker;
import com.telrivio.improved_combat.lifestealer.lifesteal.HeartStreamManager;
import com.telrivio.improved_combat.lifestealer.lifesteal.StolenHeartParticle;

import dev.hexnowloading.dungeonnowloading.DungeonNowLoading;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** Dungeon Now Loading's Life Stealer (its stand-in, registered as the mod is listed in -Dstandin.mods), which heals its
 *  wielder by the damage dealt, inside the damage. */
class LifeStealerTest {
    /**
     * Every LifeStealerConfig value, in the spec's order, as it stood before the current test.
     */
    private List<Object> savedConfig;

    @BeforeAll
    static void load() {
        Launcher.load();
    }

    @BeforeEach
    void saveConfig() {
        // Tests change LifeStealerConfig values, so the values are copied before the test runs,
        // and restore writes them back by position.
        savedConfig = LifeStealerConfig.SPEC.getValues().stream().map(v -> (Object) v.get()).toList();
    }

    @AfterEach
    @SuppressWarnings("unchecked")
    void restore() {
        List<ForgeConfigSpec.ConfigValue<?>> values = LifeStealerConfig.SPEC.getValues();
        // Index i pairs each config value with the snapshot taken from the same list, so this
        // relies on getValues returning the same order both times. The unchecked cast only lets
        // set accept the saved Object.
        for (int i = 0; i < values.size(); i++) ((ForgeConfigSpec.ConfigValue<Object>) values.get(i)).set(savedConfig.get(i));
        // The client efficiency is a static field that outlives the game, so it is put back to
        // full by hand.
        ClientLifeStealerState.efficiency = 1.0f;
    }

    /** A fresh game whose player holds the Life Stealer, at the given health. */
    private static ServerPlayer wielder(float health) {
        // Starting a new game on each call gives the player fresh fatigue and an empty particle
        // list.
        SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DungeonNowLoading.LIFE_STEALER.get()));
        player.m_21153_(health);
        return player;
    }

    /** The wielder hits a fresh zombie-sized mob standing at x. */
    private static void hit(ServerPlayer player, double x, float damage) {
        // A new anonymous mob per hit means no earlier hit on the same mob can turn this one away.
        // Its 1.95 height is what the heart spawn height is measured against.
        Mob mob = new Mob(new EntityType<Mob>(MobCategory.MONSTER, 0.6F, 1.95F), player.m_9236_()) {};
        mob.m_6034_(x, 0, 0);
        player.m_9236_().m_7967_(mob);
        // The damage source is built from the player, so the hit counts as the wielder's and the
        // Life Stealer heal runs inside this call.
        mob.m_6469_(player.m_269291_().m_269075_(player), damage);
    }

    private static List<Particle> clientParticles() {
        // The client particle engine's own list, in spawn order. clientParticlesOf instead filters
        // the client level's record of spawned particles by their options.
        return Minecraft.m_91087_().f_91061_.f_107289_;
    }

    private static long clientParticlesOf(ParticleOptions type) {
        return Minecraft.m_91087_().f_91073_.particles.stream().filter(p -> p.options() == type).count();
    }

    private static void assertAt(Vec3 expected, double x, double y, double z) {
        // Passes only when the Vec3 comparison between expected and the given point returns 0
        // within 1e-12. The message supplier is evaluated only on failure.
        assertEquals(0, expected.m_82557_(new Vec3(x, y, z)), 1e-12, () -> "at " + x + ", " + y + ", " + z);
    }

    @Test
    void lifeStealHealIsScaledByFatigue() {
        ServerPlayer player = wielder(10);
        hit(player, 2, 4);
        // The first heal, at zero fatigue, is full: 10 + 4 = 14.
        assertEquals(14, player.m_21223_(), 1e-4);
        // 4 HP of a 40 HP bar (2 x max health) is 0.1 fatigue, so the next heal in the tick gives 90%.
        assertEquals(0.1f, DrainTracker.get(player.m_20148_()).fatigue, 1e-6);
        hit(player, 2, 4);
        // The second heal is at 90%: 14 + 4 x 0.9 = 17.6.
        assertEquals(17.6f, player.m_21223_(), 1e-4);
        // The context is cleared after the damage: a plain heal is left alone.
        player.m_5634_(1);
        assertEquals(18.6f, player.m_21223_(), 1e-4);

        // At full health the heal can add nothing, so health stays at 20, but the hit still raises
        // fatigue, here to 0.25.
        player.m_21153_(20);
        hit(player, 2, 4);
        assertEquals(20, player.m_21223_());
        assertEquals(0.25f, DrainTracker.get(player.m_20148_()).fatigue, 1e-6);
    }

    @Test
    void fatigueRecoversAfterDelayAndSyncsToClient() {
        ServerPlayer player = wielder(10);
        hit(player, 2, 4);
        // One 4 HP heal leaves the client's efficiency at 0.9 at once, before any tick has run.
        assertEquals(0.9f, ClientLifeStealerState.efficiency, 1e-6);
        ServerLevel level = SinglePlayer.serverLevel();
        // Sized 101 so that seen[t] holds the value after tick t, with index 0 unused.
        float[] seen = new float[101];
        for (int t = 1; t <= 100; t++) {
            level.tickTime();
            // Each step runs the level clock and then the player, which is where fatigue recovers
            // and is sent to the client.
            player.m_8119_();
            seen[t] = ClientLifeStealerState.efficiency;
        }
        // 4 s of delay, then a full bar per 8 s: 1/160 per tick.
        assertEquals(0.9f, seen[80], 1e-5);
        assertEquals(0.95f, seen[88], 1e-5);
        assertEquals(1.0f, seen[100], 1e-5);
    }

    @Test
    void stolenHeartsFlyTowardLocalPlayerAndFade() {
        ServerPlayer player = wielder(10);
        // A mob at x 300 puts the hearts far from the wielder at the origin, so their drift toward
        // it can be measured.
        hit(player, 300, 7);
        // 7 HP: two hearts from the mob's head, the first double size (the second's size is random).
        assertEquals(2, clientParticlesOf(ParticleInit.STOLEN_HEART.get()));
        List<Particle> hearts = List.copyOf(clientParticles());
        assertEquals(2, hearts.size());
        StolenHeartParticle heart = assertInstanceOf(StolenHeartParticle.class, hearts.get(0));
        assertTrue(heart.quadSize() > 0.25f);
        // The mob stands at y 0 and is 1.95 tall, so 80% of its height is 1.56.
        assertEquals(1.95 * 0.8, heart.y(), 1e-6);

        float alpha = 1;
        int ticks = 0;
        // Ticks the client particle engine until the heart ends. alpha is read before each tick,
        // so it ends holding the value from the heart's last live tick.
        while (heart.m_107276_()) {
            alpha = heart.alpha();
            Minecraft.m_91087_().f_91061_.m_107388_();
            ticks++;
        }
        // Lifetime 6-10 s; toward the local player at the origin, fading to nothing at the end.
        assertTrue(ticks > 120 && ticks <= 201, "ticks " + ticks);
        // Starting at x 300, the heart must have moved at least 5 blocks toward the origin.
        assertTrue(heart.x() < 295, "x " + heart.x());
        assertEquals(0, alpha, 1e-6);
    }

    @Test
    void exhaustedWielderSeesBarrierMarker() {
        // With the full-health penalty at 1.0, a single hit at full health takes the efficiency
        // all the way to 0.
        LifeStealerConfig.FULL_HEALTH_PENALTY.set(1.0);
        ServerPlayer player = wielder(20);
        hit(player, 2, 4);
        assertEquals(0, ClientLifeStealerState.efficiency);
        // One marker, one block in front of the wielder (facing +z) at half its height, on the client.
        BarrierMarkerParticle marker = assertInstanceOf(BarrierMarkerParticle.class, clientParticles().get(0));
        assertEquals(1, clientParticles().size());
        // The player stands at the origin and is 1.8 tall. Half its height is 0.9, and one block
        // along +z gives (0, 0.9, 1).
        assertAt(new Vec3(0, 0.9, 1), marker.x(), marker.y(), marker.z());
        for (int i = 0; i < 10; i++) Minecraft.m_91087_().f_91061_.m_107388_();
        // After 10 of its ticks the marker is half faded and has not moved.
        assertEquals(0.5f, marker.alpha(), 1e-6);
        assertAt(new Vec3(0, 0.9, 1), marker.x(), marker.y(), marker.z());
        // 21 ticks in all are enough for the marker to be removed.
        for (int i = 0; i < 11; i++) Minecraft.m_91087_().f_91061_.m_107388_();
        assertTrue(clientParticles().isEmpty());
    }

    @Test
    void deathClearsFatigue() {
        ServerPlayer player = wielder(10);
        hit(player, 2, 4);
        assertEquals(0.1f, DrainTracker.get(player.m_20148_()).fatigue, 1e-6);
        // 100 damage from a source with no attacker is far beyond the 10 HP left, so the player
        // dies, and death resets its fatigue.
        player.m_6469_(player.m_269291_().m_269425_(), 100);
        assertTrue(player.m_21224_());
        assertEquals(0, DrainTracker.get(player.m_20148_()).fatigue);
    }

    @Test
    void heartStreamEmitsOneHeartEveryTwoTicks() {
        ServerPlayer player = wielder(20);
        // Queues three hearts from (0, 0, 6) toward the wielder. Nothing appears until the server
        // tick events run.
        HeartStreamManager.enqueue(SinglePlayer.serverLevel(), new Vec3(0, 0, 6), player, 3);
        long[] counts = new long[7];
        for (int t = 1; t <= 6; t++) {
            // Each pass posts a START and an END event, one full server tick, and then counts the
            // client particles of that type.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, new MinecraftServer()));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, new MinecraftServer()));
            counts[t] = clientParticlesOf(ParticleTypes.f_123750_);
        }
        // A heart appears on ticks 1, 3 and 5, so the count rises every second tick.
        assertEquals(List.of(1L, 1L, 2L, 2L, 3L, 3L), List.of(counts[1], counts[2], counts[3], counts[4], counts[5], counts[6]));
        // The last heart reaches the wielder's chest (60% of its height).
        var last = Minecraft.m_91087_().f_91073_.particles.get(2);
        // The wielder is 1.8 tall, so its chest point is at 1.08. Index 2 is the third heart
        // spawned.
        assertAt(new Vec3(0, 1.8 * 0.6, 0), last.x(), last.y(), last.z());
    }

    @Test
    void lifeStealerConfigIsItsOwnFileAndDrivesTheHeal() {
        ModConfig config = ModLoadingContext.get().getConfigs().stream()
                .filter(c -> c.getFileName().equals("improved_combat-lifestealer.toml")).findFirst().orElseThrow();
        assertSame(LifeStealerConfig.SPEC, config.getSpec());
        assertEquals(ModConfig.Type.COMMON, config.getType());

        // FIXED mode with FATIGUE_CAPACITY_HP at 4 gives a 4 HP bar rather than the 40 HP bar of
        // the earlier tests.
        LifeStealerConfig.FATIGUE_CAPACITY_MODE.set(LifeStealerConfig.FatigueCapacityMode.FIXED);
        LifeStealerConfig.FATIGUE_CAPACITY_HP.set(4.0);
        LifeStealerConfig.EFFICIENCY_FLOOR.set(0.5);
        ServerPlayer player = wielder(10);
        hit(player, 2, 4);
        // A 4 HP bar is full after one 4 HP heal, so the next heal gives the 50% floor.
        assertEquals(0.5f, ClientLifeStealerState.efficiency, 1e-6);
        hit(player, 2, 4);
        // At the floor the second heal is 4 x 0.5 = 2, so health goes from 14 to 16.
        assertEquals(16, player.m_21223_(), 1e-4);
        // At the configured floor the wielder is shown the exhaustion marker.
        assertTrue(clientParticles().stream().anyMatch(p -> p instanceof BarrierMarkerParticle));
    }
}
