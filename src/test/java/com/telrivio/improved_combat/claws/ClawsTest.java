/*
 * Exercises the claws items end to end on a single-player game started by SinglePlayer, whose
 * server level and client level are ticked together. Static helpers build what the tests share:
 * mob spawns a monster on the server with a client copy under the same id, arm fills both hands,
 * tick advances server then client, press queues a key click for the next tick, and played
 * searches a level's recorded sounds. The dash and leap tests import these same helpers. Each test
 * starts a fresh game before arming anyone, and reset clears the rage flash fields, which live on
 * FlashState.RAGE rather than in any test instance.
 */
package com.telrivio.improved_combat.claws;

import static com.telrivio.improved_combat.ItemInit.DIAMOND_CLAWS;
import static com.telrivio.improved_combat.ItemInit.GOLDEN_CLAWS;
import static com.telrivio.improved_combat.ItemInit.IRON_CLAWS;
import static com.telrivio.improved_combat.ItemInit.NETHERITE_CLAWS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.StringReader;
import com.telrivio.improved_combat.ParticleInit;
import com.telrivio.improved_combat.SoundInit;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** Claws items, their durability, dual wield, rage, the claw swing and quick draw, run on the stand-in game. */
class ClawsTest {
    /**
     * One monster type shared by every mob spawned through mob().
     */
    static final EntityType<Mob> MONSTER = new EntityType<>(MobCategory.MONSTER, 0.6F, 1.95F);

    @BeforeAll
    static void load() {
        // Runs once before any test, so the game classes the tests touch already carry the mod's
        // behaviour.
        Launcher.load();
    }

    @AfterEach
    void reset() {
        // The rage test leaves the flash fired; without zeroing, a later test would start with
        // hasFlashed already true.
        FlashState.RAGE.flashTicksLeft = 0;
        FlashState.RAGE.hasFlashed = false;
    }

    /** A plain monster in the server level, with its client copy (same id) in the client level. */
    static Mob mob(double x, double y, double z) {
        Mob mob = new Mob(MONSTER, SinglePlayer.serverLevel()) {
        };
        Mob copy = new Mob(MONSTER, Minecraft.m_91087_().f_91073_) {
        };
        // Giving the copy the server mob's id is what lets clientCopy and id-based messages find
        // it in the client level.
        copy.m_20234_(mob.m_19879_());
        // Both copies get the same position and are added to their own level.
        for (Mob m : List.of(mob, copy)) {
            m.m_6034_(x, y, z);
            m.m_9236_().m_7967_(m);
        }
        return mob;
    }

    static Entity clientCopy(Entity entity) {
        // Looks the entity up by id in the client level, so for a mob made by mob() this returns
        // its client copy.
        return Minecraft.m_91087_().f_91073_.m_6815_(entity.m_19879_());
    }

    static void arm(Player player, Item main, Item off) {
        player.m_21008_(InteractionHand.MAIN_HAND, main == null ? ItemStack.f_41583_ : new ItemStack(main));
        player.m_21008_(InteractionHand.OFF_HAND, off == null ? ItemStack.f_41583_ : new ItemStack(off));
        // Puts the player on the ground; the dash test later clears this to check airborne use.
        player.m_6853_(true);
    }

    /** Game ticks: the integrated server's level, then the client. */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server first, so whatever the server sends during its tick is handled by the client
            // in the same step.
            SinglePlayer.serverLevel().m_8793_(() -> true);
            Minecraft.m_91087_().m_91398_();
        }
    }

    /** One press of a key, handled in the next game tick. */
    static void press(KeyMapping key) {
        // Queues one click on the key's binding; the tick(1) that follows is when the client acts
        // on it.
        KeyMapping.m_90835_(key.getKey());
        tick(1);
    }

    static boolean played(Level level, Object sound) {
        // Matches by identity against the registered sound object.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void clawsItemsFollowTheirTier() {
        SinglePlayer.start();
        List<Item> all = List.of(IRON_CLAWS.get(), GOLDEN_CLAWS.get(), DIAMOND_CLAWS.get(), NETHERITE_CLAWS.get());
        // The combat tab must list exactly these four claws, in this order, ignoring every
        // non-claw entry.
        assertEquals(all, Launcher.combatTab.getEntries().stream().map(ItemStack::m_41720_).filter(i -> i instanceof ClawsItem).toList());
        // Durability, enchantability and m_41475_ follow iron, golden, diamond and netherite in
        // that order; only the netherite claws return true for m_41475_.
        assertEquals(List.of(250, 32, 1561, 2031), all.stream().map(i -> new ItemStack(i).m_41776_()).toList());
        assertEquals(List.of(14, 22, 10, 15), all.stream().map(Item::m_6473_).toList());
        assertEquals(List.of(false, false, false, true), all.stream().map(Item::m_41475_).toList());

        // Main hand only: base 1 + 1 (fist) + 2 (diamond); speed 4 - 1.5 + 1.
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, DIAMOND_CLAWS.get(), null);
        tick(1);
        assertEquals(4.0, player.m_21133_(Attributes.f_22281_));
        assertEquals(3.5, player.m_21133_(Attributes.f_22283_));
        // With the diamond claws only in the off hand, the attack attribute keeps just base 1 + 1
        // = 2.
        arm(player, null, DIAMOND_CLAWS.get());
        tick(1);
        assertEquals(2.0, player.m_21133_(Attributes.f_22281_));

        Item iron = IRON_CLAWS.get();
        ItemStack stack = new ItemStack(iron);
        // None of these six may go on claws, either at the table or from a book, even when the
        // book also holds looting.
        for (Enchantment blocked : List.of(Enchantments.f_44977_, Enchantments.f_44978_, Enchantments.f_44979_,
                Enchantments.f_44956_, Enchantments.f_44983_, Enchantments.f_44980_)) {
            assertFalse(iron.canApplyAtEnchantingTable(stack, blocked));
            assertFalse(iron.isBookEnchantable(stack, book("minecraft:looting", BuiltInRegistries.f_256876_.m_7981_(blocked).toString())));
        }
        // f_44981_ is accepted at the table, and a book holding fire aspect and looting is
        // accepted.
        assertTrue(iron.canApplyAtEnchantingTable(stack, Enchantments.f_44981_));
        assertTrue(iron.isBookEnchantable(stack, book("minecraft:fire_aspect", "minecraft:looting")));
    }

    /**
     * Builds an enchanted book by writing each id at level 1 into the StoredEnchantments list of
     * the stack's tag.
     */
    private static ItemStack book(String... ids) {
        ItemStack book = new ItemStack(new EnchantedBookItem(new Item.Properties()));
        ListTag stored = new ListTag();
        for (String id : ids) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", id);
            entry.m_128376_("lvl", (short) 1);
            stored.add(entry);
        }
        book.m_41784_().m_128365_("StoredEnchantments", stored);
        return book;
    }

    @Test
    void eachHitWearsTheClawThatSwung() {
        SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, IRON_CLAWS.get(), IRON_CLAWS.get());
        Mob mob = mob(0, 0, 1.5);
        tick(20);

        // The hit wears the claw of the last claw swing: dual swings alternate main, off.
        player.m_21011_(InteractionHand.MAIN_HAND, false);
        player.m_5706_(mob);
        // First swing is the main hand, so only the main claw takes 1 damage.
        assertEquals(1, player.m_21205_().m_41773_());
        tick(20);
        player.m_21011_(InteractionHand.MAIN_HAND, false);
        player.m_5706_(mob);
        // Second swing goes to the off hand: the main claw stays at 1 and the off claw reaches 1.
        assertEquals(1, player.m_21205_().m_41773_());
        assertEquals(1, player.m_21206_().m_41773_());
    }

    @Test
    void dualClawsDoubleAttackSpeed() {
        SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, IRON_CLAWS.get(), GOLDEN_CLAWS.get());
        tick(1);
        // Iron main plus golden off doubles 3.5 to 7.0; emptying the off hand brings it back to
        // 3.5 after one tick.
        assertEquals(7.0, player.m_21133_(Attributes.f_22283_));
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        tick(1);
        assertEquals(3.5, player.m_21133_(Attributes.f_22283_));
    }

    @Test
    void rageBuildsOnHitsDecaysAndReachesTheClient() {
        Minecraft mc = SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        arm(player, IRON_CLAWS.get(), IRON_CLAWS.get());
        Mob mob = mob(0, 0, 1.5);
        tick(20);
        IRagePlayer rage = (IRagePlayer) player;

        // One claw hit gives 5 rage; then taking 1 damage from the mob adds 4, reaching 9.
        player.m_5706_(mob);
        assertEquals(5.0F, rage.improvedCombat$getRage());
        // The mob starts at 20 health, so dealt is the first hit's damage, used below as the
        // baseline.
        float dealt = 20.0F - mob.m_21223_();
        player.m_6469_(player.m_269291_().m_269333_(mob), 1.0F);
        assertEquals(9.0F, rage.improvedCombat$getRage());
        // One tick later the client player holds the same 9.
        tick(1);
        assertEquals(9.0F, ((IRagePlayer) mc.f_91074_).improvedCombat$getRage());

        // Full rage raises a claw hit by 6% of the target's max health (1.2 of 20).
        tick(20);
        rage.improvedCombat$setRage(100.0F);
        float before = mob.m_21223_();
        player.m_5706_(mob);
        // The baseline hit already held a 0.3 rage bonus, which the full-rage 1.2 takes the place
        // of, hence the subtraction; 1e-4 absorbs float error.
        assertEquals(dealt + 1.2F - 0.3F, before - mob.m_21223_(), 1.0E-4);

        // 100 (capped) holds for 200 ticks, then drops 5 every 10 ticks; the client flashes on the drop.
        tick(200);
        assertEquals(95.0F, rage.improvedCombat$getRage());
        assertEquals(95.0F, ((IRagePlayer) mc.f_91074_).improvedCombat$getRage());
        // Set on the client when the drop arrives, which is why reset clears it afterwards.
        assertTrue(FlashState.RAGE.hasFlashed);
    }

    @Test
    void dualClawSwingsAlternateHandsWithSoundsAndSlashes() throws Exception {
        Minecraft mc = SinglePlayer.start();
        LocalPlayer local = mc.f_91074_;
        arm(local, IRON_CLAWS.get(), IRON_CLAWS.get());
        // Both the local player and its server copy are armed, since the swing is checked on each
        // side.
        arm(SinglePlayer.serverPlayer(), IRON_CLAWS.get(), IRON_CLAWS.get());
        Mob mob = mob(0, 0, 1.5);
        Level level = local.m_9236_();

        tick(20);
        // An attack key press: the first dual swing takes the main hand and plays the right-side
        // swing and hit sounds.
        press(mc.f_91066_.f_92096_);
        assertEquals(InteractionHand.MAIN_HAND, ((IClawSwingState) local).improvedCombat$getLastClawHand());
        assertTrue(played(level, SoundInit.CLAW_ATTACK_RIGHT.get()) && played(level, SoundInit.CLAW_ATTACK_RIGHT_HIT.get()));
        tick(20);
        press(mc.f_91066_.f_92096_);
        assertEquals(InteractionHand.OFF_HAND, ((IClawSwingState) local).improvedCombat$getLastClawHand());
        // The swing reached the server player too, which alternated the same way.
        assertEquals(InteractionHand.OFF_HAND, ((IClawSwingState) SinglePlayer.serverPlayer()).improvedCombat$getLastClawHand());
        assertTrue(played(level, SoundInit.CLAW_ATTACK_LEFT.get()) && played(level, SoundInit.CLAW_ATTACK_LEFT_HIT.get()));
        // The client level's recorded particles, mapped to their types: one right slash, then one
        // left slash.
        List<Object> slashes = level.particles.stream().map(p -> (Object) p.options().m_6012_()).toList();
        assertEquals(List.of(ParticleInit.CLAW_SLASH_RIGHT.get(), ParticleInit.CLAW_SLASH_LEFT.get()), slashes);

        // The options' codec, network and command forms give back the same values; the slash is tinted by the
        // client's rage (5, from the first hit) and lasts 20 / 7 ticks at the dual-wield speed the server gave the client.
        @SuppressWarnings("unchecked")
        ParticleType<ClawSlashParticleOptions> type = (ParticleType<ClawSlashParticleOptions>) ParticleInit.CLAW_SLASH_LEFT.get();
        // Index 1 is the second, left-hand slash.
        ClawSlashParticleOptions options = (ClawSlashParticleOptions) level.particles.get(1).options();
        Object encoded = type.m_7652_().encode(options);
        // The codec turns the options into a map of their three fields.
        assertEquals(Map.of("color", 0xFFF2F2, "lifetime", 3, "flipped", false), encoded);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Writes the options into buf for the network round trip below.
        options.m_7711_(buf);
        for (ClawSlashParticleOptions back : List.of(type.m_7652_().decode(encoded), type.m_5740_().m_6507_(type, buf),
                type.m_5740_().m_5739_(type, new StringReader(" " + options.m_5942_())))) {
            // Each of the three decodings must give back the same type, colour 0xFFF2F2, lifetime
            // 3 and an unflipped slash.
            assertEquals(List.of(type, 0xFFF2F2, 3, false), List.of(back.m_6012_(), back.color, back.lifetime, back.flipped));
        }

        // A claw swing on the server tells the watching client which hand it started with.
        mob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(IRON_CLAWS.get()));
        mob.m_21011_(InteractionHand.MAIN_HAND, false);
        // The start recorded on the client copy, found through the shared id, equals the level's
        // current game time.
        assertEquals(level.m_46467_(), ((IClawSwingState) clientCopy(mob)).improvedCombat$getClawSwingStart(InteractionHand.MAIN_HAND));
    }

    @Test
    void quickDrawSwapsTheBestClawIntoTheOffHandAndBack() {
        SinglePlayer.start();
        ServerPlayer player = SinglePlayer.serverPlayer();
        Inventory inv = player.m_150109_();
        ItemStack snowball = new ItemStack(Items.f_42452_);
        ItemStack golden = new ItemStack(GOLDEN_CLAWS.get());
        ItemStack diamond = new ItemStack(DIAMOND_CLAWS.get());
        // Iron claws in slot 0, the selected slot; golden at 9, diamond at 12, and the snowball in
        // slot 40, which is the off hand here.
        inv.m_6836_(0, new ItemStack(IRON_CLAWS.get()));
        inv.m_6836_(9, golden);
        inv.m_6836_(12, diamond);
        inv.m_6836_(40, snowball);

        tick(1);
        // With a claw selected, one tick swaps the strongest stored claw, diamond over golden,
        // into the off hand, and the snowball takes diamond's slot 12.
        assertSame(diamond, player.m_21206_());
        assertSame(snowball, inv.m_8020_(12));
        // Selecting slot 1, which holds no claw, makes the next tick undo the swap: each item
        // returns to its slot and golden is never moved.
        inv.f_35977_ = 1;
        tick(1);
        assertSame(snowball, player.m_21206_());
        assertSame(diamond, inv.m_8020_(12));
        assertSame(golden, inv.m_8020_(9));
    }
}
