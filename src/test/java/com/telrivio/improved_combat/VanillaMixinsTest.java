/*
 * Checks the mod's changes to vanilla combat, food, effects, enchanting, picking, durability,
 * throwing and tridents in a fresh single-player game per test. Damage sources come from one
 * shared DamageSources. Mobs are PlayerMixinTest.Zombie placed 2 blocks from the player at a
 * chosen angle. tick moves only the entities it is given, so the player is ticked only when
 * listed. After CUSTOM_WEAPON_STATS is changed, reloadConfigs is posted so the new list is read.
 * restoreConfig puts back the two values the tests change.
 */
package com.telrivio.improved_combat;

import static com.telrivio.improved_combat.CombatRulesTest.raiseShield;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** The mixins on LivingEntity, FoodData, MobEffect, Enchantment, Entity, DiggerItem and the thrown items, woven into the stand-in. */
class VanillaMixinsTest {
    /**
     * One DamageSources for every test; each source is built from the entity passed to it.
     */
    private static final DamageSources SOURCES = new DamageSources();
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void loadMod() {
        Launcher.load();
    }

    @BeforeEach
    void startGame() {
        SinglePlayer.start();
        level = SinglePlayer.serverLevel();
        player = SinglePlayer.serverPlayer();
        player.m_6853_(true);
    }

    @AfterEach
    void restoreConfig() {
        Config.NATURAL_REGEN_HUNGER_CHANCE.set(0.5);
        Config.CUSTOM_WEAPON_STATS.set(List.of());
        // Reloads so the emptied weapon list is read again before the next test.
        reloadConfigs();
    }

    private static void reloadConfigs() {
        // Posts a Loading event for every registered config on the mod bus, so its handlers read
        // the values again.
        ModLoadingContext.get().getConfigs().forEach(config -> FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config)));
    }

    private void tick(int ticks, Entity... entities) {
        for (int i = 0; i < ticks; i++) {
            level.tickTime();
            // Unlike PlayerMixinTest's tick, the player moves only when it is passed in.
            for (Entity entity : entities) entity.m_8119_();
        }
    }

    private PlayerMixinTest.Zombie zombieAt(double degrees) {
        double r = Math.toRadians(degrees);
        // Two blocks from the origin, with the angle measured from +z toward +x: 0 degrees is (0,
        // 2), straight ahead, and 90 degrees is (2, 0).
        return new PlayerMixinTest.Zombie(level, 2 * Math.sin(r), 2 * Math.cos(r));
    }

    @Test
    void shieldRecoveryStopsBlocking() {
        raiseShield(player);
        tick(10, player);
        DamageSource front = SOURCES.m_269333_(zombieAt(0));
        assertTrue(player.m_21275_(front));

        ((IPlayerCharge) player).improvedCombat$setShieldRecoveryTicks(3);

        assertFalse(player.m_21254_());
        assertFalse(player.m_21275_(front));
        // After three ticks the recovery runs out and the same hit is blocked again.
        tick(3, player);
        assertTrue(player.m_21275_(front));
    }

    @Test
    void theShieldArcIsNarrowerWithItsExceptions() {
        raiseShield(player);
        tick(10, player);
        // 70 degrees off the front is still inside the arc, but 80 degrees is not.
        assertTrue(player.m_21275_(SOURCES.m_269333_(zombieAt(70))));
        assertFalse(player.m_21275_(SOURCES.m_269333_(zombieAt(80)))); // vanilla blocks up to 90

        PlayerMixinTest.Zombie front = zombieAt(0);
        // A source tagged with DamageTypeTags.f_276146_ is not blocked, even from straight ahead.
        assertFalse(player.m_21275_(new DamageSource(DamageTypes.f_268566_, "mob", Set.of(DamageTypeTags.f_276146_), front, front)));
        Arrow arrow = new Arrow(EntityType.f_20548_, level);
        arrow.m_6034_(0, 0, 2);
        // The arrow is given the byte 1 through m_36767_, and it is then not blocked, though it
        // comes from the front.
        arrow.m_36767_((byte) 1);
        assertFalse(player.m_21275_(SOURCES.m_269390_(arrow, front)));
        // A source built with no attacker is not blocked either.
        assertFalse(player.m_21275_(SOURCES.m_269425_()));
        ServerPlayer bomber = new ServerPlayer(level, UUID.randomUUID());
        // An explosion whose causing entity is another player gets through, while the same blast
        // caused by the front zombie is blocked.
        assertFalse(player.m_21275_(new DamageSource(DamageTypes.f_268566_, "explosion.player", Set.of(DamageTypeTags.f_268415_), front, bomber)));
        assertTrue(player.m_21275_(new DamageSource(DamageTypes.f_268566_, "explosion", Set.of(DamageTypeTags.f_268415_), front, front)));
    }

    @Test
    void aProjectileHitClearsInvulnerabilityFrames() {
        PlayerMixinTest.Zombie zombie = zombieAt(0);
        Snowball ball = new Snowball(level, player);
        // Thrown from the origin along +z at speed 1.5, the ball reaches the zombie 2 blocks away
        // within the 5 ticks.
        ball.m_6686_(0, 0, 1, 1.5F, 0);
        level.m_7967_(ball);

        tick(5, ball);

        assertTrue(ball.m_213877_());
        assertEquals(0, zombie.f_19802_);
    }

    @Test
    void aDyingMobCanBeHitThrough() {
        PlayerMixinTest.Zombie zombie = zombieAt(0);
        zombie.m_6469_(SOURCES.m_269075_(player), 100.0F);
        // m_6087_ holds right after the lethal hit, and no longer holds after one tick of the
        // dying zombie.
        assertTrue(zombie.m_6087_());

        tick(1, zombie);

        assertFalse(zombie.m_6087_());
    }

    @Test
    void aConfiguredWeaponPiercesArmourAndResistance() {
        // The trident's piercing of 0.5 takes effect only after reloadConfigs posts the Loading
        // events.
        Config.CUSTOM_WEAPON_STATS.set(List.of("minecraft:trident;piercing=0.5"));
        reloadConfigs();
        PlayerMixinTest.Zombie zombie = zombieAt(0);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(10.0);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42713_));
        tick(60, player);
        float damage = (float) player.m_21133_(Attributes.f_22281_);

        player.m_5706_(zombie);

        // Half the armour counts; Resistance I takes 20%, and half of that comes back.
        float afterArmour = CombatRules.m_19272_(damage, 5.0F, 0.0F);
        assertEquals(20.0F - afterArmour * 0.9F, zombie.m_21223_(), 1e-4F);

        // A thrown trident's hit is the projectile's, not the held trident's: armour and Resistance count in full.
        PlayerMixinTest.Zombie other = zombieAt(90);
        other.m_21051_(Attributes.f_22284_).m_22100_(10.0);
        other.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200));
        // 8 damage from a thrown trident owned by the player, rather than from a held weapon.
        other.m_6469_(SOURCES.m_269525_(new ThrownTrident(level, player, new ItemStack(Items.f_42713_)), player), 8.0F);
        assertEquals(20.0F - CombatRules.m_19272_(8.0F, 10.0F, 0.0F) * 0.8F, other.m_21223_(), 1e-4F);
    }

    @Test
    void healingAndStarvationFollowTheirIntervals() {
        Config.NATURAL_REGEN_HUNGER_CHANCE.set(1.0);
        FoodData food = player.m_36324_();
        player.m_21153_(10.0F);
        // 39 ticks heal nothing. The 40th heals 1 HP and, with the hunger chance at 1.0, costs 1
        // food, taking it from 20 to 19.
        tick(39, player);
        assertEquals(10.0F, player.m_21223_());
        tick(1, player);
        assertEquals(11.0F, player.m_21223_());
        assertEquals(19, food.m_38702_());

        player.m_21153_(20.0F);
        food.m_38705_(0);
        // With food at 0, 40 ticks of starvation take 1 HP from full health.
        tick(40, player);
        assertEquals(19.0F, player.m_21223_());
    }

    @Test
    void eatingSetsSaturationInsteadOfAddingIt() {
        FoodData food = player.m_36324_();
        food.m_38707_(6, 0.6F);
        // 6 x 0.6 x 2 = 7.2.
        assertEquals(7.2F, food.m_38722_(), 1e-4F);
        food.m_38707_(1, 0.1F);
        // The second meal would give 1 x 0.1 x 2 = 0.2, which is below 7.2, so saturation stays at
        // 7.2 rather than rising to 7.4.
        assertEquals(7.2F, food.m_38722_(), 1e-4F);
    }

    @Test
    void strengthAndWeaknessScaleAttackDamage() {
        double base = player.m_21133_(Attributes.f_22281_);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
        // Amplifier 1, level II, gives x1.4.
        assertEquals(base * 1.4, player.m_21133_(Attributes.f_22281_), 1e-9);
        player.m_21195_(MobEffects.f_19600_);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
        // Amplifier 0, level I, gives x0.8. Removing both effects puts damage back at the base
        // value.
        assertEquals(base * 0.8, player.m_21133_(Attributes.f_22281_), 1e-9);
        player.m_21195_(MobEffects.f_19613_);
        assertEquals(base, player.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void axesAcceptFireAspectLootingKnockbackAndSweepingEdge() {
        ItemStack axe = new ItemStack(new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
        assertTrue(Enchantments.f_44981_.m_6081_(axe));
        assertTrue(Enchantments.f_44982_.m_6081_(axe));
        assertTrue(Enchantments.f_44980_.m_6081_(axe));
        assertTrue(Enchantments.f_44983_.m_6081_(axe));
        // The first enchantment is still refused on a pickaxe, so the change applies to axes only.
        assertFalse(Enchantments.f_44981_.m_6081_(new ItemStack(new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()))));
    }

    @Test
    void smallLivingEntitiesAreEasierToPick() {
        // An ArmorStand gets 0.2, while the player and the snowball get none.
        assertEquals(0.2F, new ArmorStand(EntityType.f_20529_, level).m_6143_(), 1e-6F);
        assertEquals(0.0F, player.m_6143_());
        assertEquals(0.0F, new Snowball(EntityType.f_20477_, level).m_6143_());
    }

    @Test
    void anAxeLosesOneDurabilityPerHit() {
        PlayerMixinTest.Zombie zombie = zombieAt(0);
        ItemStack axe = new ItemStack(new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
        ItemStack pickaxe = new ItemStack(new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
        // Each tool takes one m_41640_ hit on the zombie: the axe loses 1 durability and the
        // pickaxe 2.
        axe.m_41640_(zombie, player);
        pickaxe.m_41640_(zombie, player);
        assertEquals(1, axe.m_41773_());
        assertEquals(2, pickaxe.m_41773_());
    }

    @Test
    void throwsHaveACooldownAndKnockPlayersBack() {
        // Using the item from a stack of sixteen puts it on cooldown, and four ticks clear it.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42452_, 16));
        Items.f_42452_.m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_36335_().m_41519_(Items.f_42452_));
        tick(4, player);
        assertFalse(player.m_36335_().m_41519_(Items.f_42452_));

        ServerPlayer target = new ServerPlayer(level, UUID.randomUUID());
        // The target player stands 3 blocks along +z, on the path of the egg thrown from the
        // origin.
        target.m_6034_(0, 0, 3);
        target.m_6853_(true);
        level.m_7967_(target);
        Item eggItem = new EggItem(new Item.Properties());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(eggItem));
        eggItem.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // Takes the first ThrownEgg within 2 blocks of the thrower's box.
        ThrownEgg egg = level.m_45976_(ThrownEgg.class, player.m_20191_().m_82400_(2.0)).get(0);

        tick(5, egg);

        assertTrue(egg.m_213877_());
        // A positive z velocity means the target was pushed along the egg's path, away from the
        // thrower.
        assertTrue(target.m_20184_().f_82481_ > 0.0);
    }

    @Test
    void aDispensedTridentCarriesTheDispensedStack() {
        ItemStack loyal = new ItemStack(Items.f_42713_);
        loyal.m_41663_(Enchantments.f_44955_, 3);
        loyal.m_41721_(5);
        // Gives the dispenser the server level and the point (0, 0, 2) to fire from.
        DispenserBlock.f_52661_.get(Items.f_42713_).m_6115_(new BlockSource() {
            public ServerLevel m_7727_() { return level; }
            public double m_7096_() { return 0.0; }
            public double m_7098_() { return 0.0; }
            public double m_7094_() { return 2.0; }
        }, loyal);

        // Takes the first ThrownTrident within 3 blocks of the player.
        ThrownTrident trident = level.m_45976_(ThrownTrident.class, player.m_20191_().m_82400_(3.0)).get(0);
        // Reads back the stack the trident entity saves under "Trident", which must carry Loyalty
        // III and damage 5 from the dispensed stack.
        ItemStack carried = ItemStack.m_41712_(trident.m_20240_(new CompoundTag()).m_128469_("Trident"));
        assertEquals(3, EnchantmentHelper.m_44843_(Enchantments.f_44955_, carried));
        assertEquals(5, carried.m_41773_());
    }

    @Test
    void aLoyaltyTridentFarBelowTheWorldStartsBack() {
        ItemStack loyal = new ItemStack(Items.f_42713_);
        loyal.m_41663_(Enchantments.f_44955_, 1);
        ThrownTrident trident = new ThrownTrident(level, player, loyal);
        ThrownTrident plain = new ThrownTrident(level, player, new ItemStack(Items.f_42713_));
        for (ThrownTrident t : List.of(trident, plain)) {
            // Both tridents start 80 below y 0, moving down.
            t.m_6034_(0, -80, 0);
            t.m_20334_(0, -1, 0);
        }

        tick(1, trident, plain);

        // The loyalty trident is marked as having dealt damage.
        assertTrue(trident.m_20240_(new CompoundTag()).m_128471_("DealtDamage"));
        // Stopped where it fell, it climbs back toward its owner.
        assertTrue(trident.m_20186_() > -80 && trident.m_20184_().f_82480_ > 0);
        assertTrue(trident.m_20068_());
        assertFalse(plain.m_20240_(new CompoundTag()).m_128471_("DealtDamage"));
        // The plain trident keeps falling.
        assertTrue(plain.m_20186_() < -80);
    }
}
