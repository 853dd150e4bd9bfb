/*
 * JUnit tests for the combat rules, run against a single-player session that start opens before
 * each test. Each test acts through game calls, key presses and packets, then checks health,
 * velocity, attribute values, shield state and persistent data. The helpers build the pieces: mob
 * spawns an anonymous Mob at (0, 0, z), enchanted makes an enchanted stack, tick calls an entity's
 * tick several times, and statsWith equips a stack and reads three attributes. Some tests change
 * Config or ClientState, so restore puts them back and rebakes the config, and test order does not
 * matter.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.SinglePlayer;

/** The combat rules of CombatEventHandler and AirSweepPacket, driven through the stand-in game. */
class CombatRulesTest {
    /**
     * All three are replaced in start, so no test sees another test's session.
     */
    private Minecraft mc;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void load() {
        // Runs once for the class, before any session is started.
        Launcher.load();
    }

    @BeforeEach
    void start() {
        mc = SinglePlayer.start();
        level = SinglePlayer.serverLevel();
        player = SinglePlayer.serverPlayer();
        player.m_6853_(true);
    }

    @AfterEach
    void restore() {
        // The setting is saved as well as set, so the properties file also holds true again after
        // a test that saved false.
        Config.CUSTOM_WEAPON_STATS.set(List.of());
        bakeConfig();
        ClientState.isCrouchBlockEnabled = true;
        ClientState.save();
    }

    private static void bakeConfig() {
        // A value changed with set() is read again only after a Loading event for the config whose
        // spec is Config.SPEC is posted on the mod bus. weaponsGetTheModsStats relies on this
        // before it reads the custom trident stats.
        ModLoadingContext.get().getConfigs().stream().filter(c -> c.getSpec() == Config.SPEC)
                .forEach(c -> FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(c)));
    }

    private Mob mob(double z, MobType type) {
        // Each call makes its own 0.6 by 1.95 monster type. The override fixes m_6336_ to the
        // given type, which is how the fish in cleavingAndImpalingAddMeleeDamage gets f_21644_.
        Mob mob = new Mob(new EntityType<>(MobCategory.MONSTER, 0.6F, 1.95F), level) {
            @Override
            public MobType m_6336_() {
                return type;
            }
        };
        mob.m_6034_(0, 0, z);
        mob.m_6853_(true);
        level.m_7967_(mob);
        return mob;
    }

    private Mob mob(double z) {
        return mob(z, MobType.f_21640_);
    }

    private static ItemStack enchanted(Item item, Enchantment enchantment, int lvl) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(enchantment, lvl);
        return stack;
    }

    private static void tick(LivingEntity entity, int times) {
        // The tests tick the player 20 times before a swing.
        for (int i = 0; i < times; i++) entity.m_8119_();
    }

    /** Both sides hold a shield in the off hand; a press of the use key raises it. */
    static void raiseShield(Player server) {
        Minecraft mc = Minecraft.m_91087_();
        // Both the server player and the client's own player get a shield, so both sides agree on
        // what the key press does.
        for (Player p : List.of(server, mc.f_91074_)) p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(SHIELD));
        KeyMapping.m_90835_(mc.f_91066_.f_92095_.getKey());
        // One client tick handles the queued key click.
        mc.m_91398_();
    }

    private static int recovery(Player player) {
        // Read through the IPlayerCharge cast, the same interface AutoAttackSyncPacket writes
        // through.
        return ((IPlayerCharge) player).improvedCombat$getShieldRecoveryTicks();
    }

    private static final AxeItem IRON_AXE = new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties());
    private static final SwordItem IRON_SWORD = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties());
    private static final SwordItem NETHERITE_SWORD = new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties());
    /**
     * The durability of 336 matters only to the shield's own item logic; tests read blocking and
     * recovery, not wear.
     */
    private static final ShieldItem SHIELD = new ShieldItem(new Item.Properties().m_41503_(336));

    @Test
    void criticalHitMultipliesEnchantmentDamage() {
        // Iron axe: 6 damage with the mod's stats; Sharpness I +1, Cleaving I +2, Impaling I +2.5 on a wet mob.
        ItemStack axe = enchanted(IRON_AXE, Enchantments.f_44977_, 1);
        axe.m_41663_(EnchantmentInit.CLEAVING.get(), 1);
        axe.m_41663_(Enchantments.f_44956_, 1);
        player.m_8061_(EquipmentSlot.MAINHAND, axe);
        tick(player, 20);
        Mob wet = mob(1);
        wet.f_19798_ = true;

        // These two lines set the conditions for a critical hit before the swing.
        player.m_6853_(false);
        player.f_19789_ = 1.0F;
        player.m_5706_(wet);

        assertEquals(20.0F - 1.5F * (6 + 1 + 2 + 2.5F), wet.m_21223_(), 1.0E-4);
    }

    @Test
    void cleavingAndImpalingAddMeleeDamage() {
        // Cleaving II adds 3 and Impaling II adds 5 on a wet target, so the dry mob drops to 11
        // and the wet one to 6.
        player.m_8061_(EquipmentSlot.MAINHAND, enchanted(IRON_AXE, EnchantmentInit.CLEAVING.get(), 2));
        player.m_21205_().m_41663_(Enchantments.f_44956_, 2);
        Mob dry = mob(1), wet = mob(-1), fish = mob(0.5, MobType.f_21644_);
        wet.f_19798_ = true;
        fish.f_19798_ = true;

        tick(player, 20);
        player.m_5706_(dry);
        tick(player, 20);
        player.m_5706_(wet);
        tick(player, 20);
        player.m_5706_(fish);

        assertEquals(20 - (6 + 3), dry.m_21223_(), 1.0E-4);
        assertEquals(20 - (6 + 3 + 5), wet.m_21223_(), 1.0E-4);
        // A water mob gets vanilla Impaling (2.5 a level) from the enchantment bonus, not the mod's.
        assertEquals(20 - (6 + 3 + 5), fish.m_21223_(), 1.0E-4);
    }

    @Test
    void thrownTridentImpalesWetTargets() {
        // Impaling II on a thrown trident: the dry mob takes the plain 8 and keeps 12, while the
        // wet one takes 8 + 5 and keeps 7.
        ThrownTrident trident = new ThrownTrident(level, player, enchanted(Items.f_42713_, Enchantments.f_44956_, 2));
        Mob dry = mob(3), wet = mob(4);
        wet.f_19798_ = true;

        dry.m_6469_(trident.m_269291_().m_269525_(trident, player), 8.0F);
        wet.m_6469_(trident.m_269291_().m_269525_(trident, player), 8.0F);

        assertEquals(12.0F, dry.m_21223_(), 1.0E-4);
        assertEquals(7.0F, wet.m_21223_(), 1.0E-4);
    }

    private double[] statsWith(ItemStack stack) {
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        // One player tick lets the held item's modifiers apply before the three values are read,
        // in the order damage, speed, reach.
        player.m_8119_();
        return new double[] {player.m_21133_(Attributes.f_22281_), player.m_21133_(Attributes.f_22283_),
                player.m_21133_(ForgeMod.ENTITY_REACH.get())};
    }

    @Test
    void weaponsGetTheModsStats() {
        // The player's damage, speed and reach with each item in hand. The item modifiers are set against the
        // player's joined base of 2, 2.5 and 2.5, so these are the mod's weapon totals.
        assertArrayEquals(new double[] {5.0, 3.0, 3.0}, statsWith(new ItemStack(IRON_SWORD)));
        assertArrayEquals(new double[] {6.0, 2.0, 2.5}, statsWith(new ItemStack(IRON_AXE)));
        assertArrayEquals(new double[] {7.0, 2.0, 3.5}, statsWith(new ItemStack(Items.f_42713_)));
        assertArrayEquals(new double[] {4.0, 2.5, 2.5}, statsWith(new ItemStack(new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()))));
        assertArrayEquals(new double[] {4.0, 2.0, 2.5}, statsWith(new ItemStack(new ShovelItem(Tiers.IRON, 1.5F, -3.0F, new Item.Properties()))));
        assertArrayEquals(new double[] {3.0, 3.5, 3.5}, statsWith(new ItemStack(new HoeItem(Tiers.IRON, -2, -1.0F, new Item.Properties()))));
        Item modded = new Item(new Item.Properties()) {
            @Override
            public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
                return NETHERITE_SWORD.m_7167_(slot);
            }
        };
        // 1 + 7 damage scaled by 0.8 is 6.4, rounded to 6.5; speed 1.6 * 1.875 = 3.0.
        assertArrayEquals(new double[] {6.5, 3.0, 2.5}, statsWith(new ItemStack(modded)));

        // One entry in the form id;damage=…;speed=…;reach=… replaces all three values for that
        // item.
        Config.CUSTOM_WEAPON_STATS.set(List.of("minecraft:trident;damage=9;speed=1.5;reach=4"));
        bakeConfig();
        assertArrayEquals(new double[] {9.0, 1.5, 4.0}, statsWith(new ItemStack(Items.f_42713_, 1)));
    }

    private static void assertArrayEquals(double[] expected, double[] actual) {
        org.junit.jupiter.api.Assertions.assertArrayEquals(expected, actual, 1.0E-9);
    }

    @Test
    void playersJoinWithBaseStatsOnce() {
        double[] joined = {2.0, 2.5, 2.5};
        assertArrayEquals(joined, statsWith(ItemStack.f_41583_));
        // Adding the same player to a new level must not apply the base stats a second time.
        new ServerLevel().m_7967_(player);
        assertArrayEquals(joined, statsWith(ItemStack.f_41583_));
        // The client's own player also reports the joined reach.
        assertEquals(2.5, mc.f_91074_.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-9);
    }

    private static double knockBack(LivingEntity entity) {
        // Velocity is cleared first, so the returned z component is the knockback alone; 0 means
        // it was cancelled.
        entity.m_20334_(0, 0, 0);
        entity.m_147240_(0.4, 0, 1);
        return entity.m_20184_().f_82481_;
    }

    @Test
    void knockbackRules() {
        // Swarm: the third knockback within 10 ticks still lands; the next ones are cancelled.
        Mob swarmed = mob(5);
        // Calls 0, 1 and 2 must move the mob, and call 3 must not.
        for (int i = 0; i < 4; i++) assertEquals(i < 3, knockBack(swarmed) != 0, "knockback " + i);

        // Airborne mobs are launched upwards; airborne players only by players.
        Mob flying = mob(8);
        flying.m_6853_(false);
        flying.m_20334_(0, -0.1, 0);
        flying.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        // The upward 0.15 replaces the earlier downward -0.1.
        assertEquals(0.15, flying.m_20184_().f_82480_, 1.0E-9);
        player.m_6853_(false);
        player.m_20334_(0, -0.1, 0);
        player.m_6469_(flying.m_269291_().m_269333_(flying), 1.0F);
        // With a mob as the attacker, the airborne player keeps its -0.1.
        assertEquals(-0.1, player.m_20184_().f_82480_, 1.0E-9);
        player.m_6853_(true);

        // An auto-attacking player knocks back once every 10 ticks.
        for (int i = 0; i < 100; i++) level.tickTime();
        NetworkInit.CHANNEL.sendToServer(new AutoAttackSyncPacket(true));
        Mob target = mob(1);
        tick(player, 20);
        player.m_5706_(target);
        assertTrue(target.m_20184_().f_82481_ > 0);
        for (int i = 0; i < 5; i++) level.tickTime();
        // Five ticks after the hit, knockback is still on cooldown; 16 ticks after it, knockback
        // lands again.
        assertEquals(0.0, knockBack(target));
        for (int i = 0; i < 11; i++) level.tickTime();
        assertTrue(knockBack(target) != 0);

        // A raised shield halves knockback.
        raiseShield(player);
        tick(player, 5);
        // The full push of 0.4 would give -0.4, so -0.2 is the halved value.
        assertEquals(-0.2, knockBack(player), 1.0E-6);
    }

    @Test
    void drinksUseTheConfiguredDurationAndLivingAttackersInterruptThem() {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42589_));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // The 20 comes from the configured duration, not the item's own use time.
        assertEquals(20, player.m_21212_());

        // A hit from a source with no living attacker leaves the item in use.
        player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
        assertTrue(player.m_6117_());
        // f_19802_ is cleared between the two hits, as in shieldBlocksOnlyUpToItsCap, so the
        // second hit is not skipped.
        player.f_19802_ = 0;
        Mob mob = mob(1);
        player.m_6469_(mob.m_269291_().m_269333_(mob), 1.0F);
        assertFalse(player.m_6117_());
    }

    @Test
    void shieldBlocksOnlyUpToItsCap() {
        raiseShield(player);
        tick(player, 5);
        Mob mob = mob(2);

        player.m_6469_(mob.m_269291_().m_269333_(mob), 8.0F);
        // An 8-point hit costs 3 health, so the shield stopped 5, its cap.
        assertEquals(17.0F, player.m_21223_());

        // A banner pattern (BlockEntityTag) raises the cap to 10.
        player.m_21206_().m_41784_().m_128365_("BlockEntityTag", new CompoundTag());
        player.f_19802_ = 0;
        player.m_6469_(mob.m_269291_().m_269333_(mob), 8.0F);
        // With the cap at 10, the whole 8 is blocked and health stays at 17.
        assertEquals(17.0F, player.m_21223_());
    }

    @Test
    void shieldRecoveryAndCrouchBlocking() {
        raiseShield(player);
        tick(player, 5);
        assertTrue(player.m_21254_());
        mc.f_91072_.m_105269_(new BlockPos(0, -1, 1), Direction.UP);
        // Bare hands: attack delay 8; the reset leaves a charge of 5/8, so (1.8 - 0.625) * 8 rounds up to 10.
        assertEquals(10, recovery(player));
        assertFalse(player.m_21254_());

        // Crouching with a sword in the main hand raises the off-hand shield within one tick.
        player.m_5810_();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(IRON_SWORD));
        player.m_20260_(true);
        tick(player, 1);
        assertTrue(player.m_6117_());
        assertEquals(InteractionHand.OFF_HAND, player.m_7655_());
        // Another player, whose client has sent no crouch-block setting, doesn't crouch-block.
        ServerPlayer other = new ServerPlayer(level, UUID.randomUUID());
        level.m_7967_(other);
        other.m_6853_(true);
        other.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(SHIELD));
        other.m_20260_(true);
        tick(other, 1);
        assertFalse(other.m_6117_());

        mc.f_91074_.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(IRON_SWORD));
        // Using the main-hand item stops the block, and it resumes only on the 5th tick after:
        // ticks 1 to 4 stay false.
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
        tick(player, 4);
        assertFalse(player.m_6117_());
        tick(player, 1);
        assertTrue(player.m_6117_());

        // Switched off, saved and read back from the client properties file; the client tick sends it.
        ClientState.isCrouchBlockEnabled = false;
        ClientState.save();
        ClientState.isCrouchBlockEnabled = true;
        ClientState.load();
        // The setting now differs from what was last sent, so this client tick sends a
        // CrouchBlockSyncPacket.
        mc.m_91398_();
        player.m_5810_();
        tick(player, 1);
        assertFalse(player.m_6117_());
        // The CrouchBlocking flag in persistent data is cleared as well.
        assertFalse(player.getPersistentData().m_128471_("CrouchBlocking"));
    }

    @Test
    void fullChargeAddsReachAndCreativeReachIsCapped() {
        // After 15 ticks the reach is still 2.5, and the 16th tick adds 1 for a full charge;
        // crouching then takes the bonus away.
        tick(player, 15);
        assertEquals(2.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-9);
        tick(player, 1);
        assertEquals(3.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-9);
        player.m_20260_(true);
        tick(player, 1);
        assertEquals(2.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-9);

        // With flag f_35937_ set and the value raised to 5, one tick brings it down to 3.0.
        player.m_150110_().f_35937_ = true;
        player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22100_(5.0);
        tick(player, 1);
        assertEquals(3.0, player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22115_(), 1.0E-9);
    }

    @Test
    void eachAttackerHasItsOwnHitImmunity() {
        Mob target = mob(0), a = mob(2), b = mob(-2);
        // a's second hit is ignored and b's counts: 20 - 4 - 4 = 12.
        target.m_6469_(a.m_269291_().m_269333_(a), 4.0F);
        target.m_6469_(a.m_269291_().m_269333_(a), 4.0F);
        target.m_6469_(b.m_269291_().m_269333_(b), 4.0F);
        assertEquals(12.0F, target.m_21223_());

        // Ten ticks later a is still immune; after twenty, its hit lands and health falls to 8.
        tick(target, 10);
        target.m_6469_(a.m_269291_().m_269333_(a), 4.0F);
        assertEquals(12.0F, target.m_21223_());
        tick(target, 10);
        target.m_6469_(a.m_269291_().m_269333_(a), 4.0F);
        assertEquals(8.0F, target.m_21223_());
    }

    @Test
    void harmingArrowsDealAnEighthOfTheirMagicDamage() {
        Mob target = mob(3);
        Arrow arrow = new Arrow(EntityType.f_20548_, level);
        arrow.m_5602_(player);
        // Through the arrow's source only an eighth of 6, 0.75, is dealt; the same 6 from another
        // source is dealt in full, 19.25 - 6 = 13.25.
        target.m_6469_(arrow.m_269291_().m_269104_(arrow, player), 6.0F);
        assertEquals(19.25F, target.m_21223_());
        target.m_6469_(target.m_269291_().m_269425_(), 6.0F);
        assertEquals(13.25F, target.m_21223_());
    }

    @Test
    void fullyChargedSwingAtNothingSweepsInFront() {
        ItemStack sword = enchanted(IRON_SWORD, Enchantments.f_44983_, 1);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        mc.f_91074_.m_8061_(EquipmentSlot.MAINHAND, sword.m_41777_());
        Mob front = mob(2), behind = mob(-2), far = mob(3);
        // Both sides tick 20 times so the server and the client reach full charge together before
        // the swing.
        for (int i = 0; i < 20; i++) {
            player.m_8119_();
            mc.m_91398_();
        }
        // No mob stands in the crosshair, so the click is a swing at nothing.
        KeyMapping.m_90835_(mc.f_91066_.f_92096_.getKey());
        mc.m_91398_();

        // Damage 5 times Sweeping I's ratio 0.5, halved; reach 4 at full charge, 60% of it for the sweep.
        assertEquals(18.75F, front.m_21223_());
        assertEquals(20.0F, behind.m_21223_());
        assertEquals(20.0F, far.m_21223_());
        // The level records the sounds and particles it sends, so both effects can be checked
        // here.
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12317_));
        assertTrue(level.sentParticles.stream().anyMatch(p -> p.options() == ParticleTypes.f_123766_));

        // A swing while blocking puts the shield on recovery.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        raiseShield(player);
        tick(player, 5);
        // The packet is sent straight to the server, so no swing with an empty hand is needed to
        // trigger it.
        NetworkInit.CHANNEL.sendToServer(new AirSweepPacket());
        assertEquals(10, recovery(player));
        assertFalse(player.m_21254_());
        // Let the client's miss delay run out so that later tests start clean.
        for (int i = 0; i < 10; i++) mc.m_91398_();
    }
}
