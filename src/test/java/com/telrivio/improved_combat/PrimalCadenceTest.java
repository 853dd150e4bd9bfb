/*
 * Checks the club's stun sounds and the Primal Cadence buff that a weapon switch after a stun
 * grants. The server side is checked through ClubStunSounds and the client side through
 * ClientClubState. A stun arms the buff, and switching to another item and ticking turns it on.
 * Ticking for the configured duration ends it and starts a cooldown, during which a new stun arms
 * nothing. The config values a test changes are read when the test instance is made and written
 * back afterwards, along with the client cooldown.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import com.github.alexmodguy.alexscaves.server.item.PrimitiveClubItem;
import com.telrivio.improved_combat.alexscaves.ClientClubState;
import com.telrivio.improved_combat.alexscaves.ClubStunSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** Alex's Caves' primitive club (alexscaves is listed as loaded, so its stand-in registers the club and
 *  PrimitiveClubItemMixin is woven). */
class PrimalCadenceTest {
    /**
     * One entity type shared by every mob, the same size as the zombies in the other tests.
     */
    private static final EntityType<Mob> MOB = new EntityType<>(MobCategory.MONSTER, 0.6F, 1.95F);
    private static Item club;

    /**
     * JUnit builds a new instance per test, so these fields hold the values in force before each
     * test starts.
     */
    private final int longStun = Config.CLUB_LONG_STUN_THRESHOLD.get();
    private final int duration = Config.CLUB_PRIMAL_CADENCE_DURATION.get();

    @BeforeAll
    static void loadMod() {
        Launcher.load();
        // Read after Launcher.load, since the club is only registered by then.
        club = AlexsCaves.PRIMITIVE_CLUB.get();
    }

    @AfterEach
    void restore() {
        Config.CLUB_LONG_STUN_THRESHOLD.set(longStun);
        Config.CLUB_PRIMAL_CADENCE_DURATION.set(duration);
        ClientClubState.setCooldown(0);
    }

    @Test
    void clubStunPlaysTheStunSoundByItsLength() {
        SinglePlayer.start();
        ServerPlayer player = hold(club);
        // With the threshold at 1 the first stun counts as long. With it at 10000 the second
        // counts as short.
        Config.CLUB_LONG_STUN_THRESHOLD.set(1);
        Mob first = mob();
        player.m_5706_(first);
        Config.CLUB_LONG_STUN_THRESHOLD.set(10000);
        player.m_5706_(mob());

        assertTrue(first.m_21023_(PrimitiveClubItem.STUNNED));
        List<SoundEvent> played = SinglePlayer.serverLevel().sounds.stream().map(s -> s.sound())
                .filter(s -> s == SoundInit.STUN_1.get() || s == SoundInit.STUN_2.get()).toList();
        // The long stun played STUN_2 and the short one STUN_1, in hit order.
        assertEquals(List.of(SoundInit.STUN_2.get(), SoundInit.STUN_1.get()), played);
    }

    @Test
    void weaponSwitchAfterStunGrantsPrimalCadence() {
        SinglePlayer.start();
        ServerPlayer player = hold(club);
        Mob target = mob();
        player.m_5706_(target);
        float health = target.m_21223_();
        player.m_5706_(target);
        // Armed only: the club hit's per-attacker immunity still turns the repeat hit away.
        assertEquals(health, target.m_21223_());

        // Switching to another item and running one player tick is what turns the armed buff on.
        hold(Items.f_42713_).m_8119_();
        assertTrue(ClubStunSounds.hasActivePrimalCadence(player));
        double buffedSpeed = player.m_21133_(Attributes.f_22283_);
        // Under the buff the repeat hit gets past the immunity that stopped it above.
        player.m_5706_(target);
        assertTrue(target.m_21223_() < health);

        for (int i = 0; i < duration; i++) {
            player.m_8119_();
        }
        assertFalse(ClubStunSounds.hasActivePrimalCadence(player));
        // Once the buff ends, attack speed is half its buffed value, so the buff had doubled it.
        assertEquals(buffedSpeed, 2 * player.m_21133_(Attributes.f_22283_), 1e-9);

        // During the cooldown a new stun arms nothing.
        hold(club).m_5706_(mob());
        hold(Items.f_42713_).m_8119_();
        assertFalse(ClubStunSounds.hasActivePrimalCadence(player));
    }

    @Test
    void clientClubStateFollowsTheServer() {
        Minecraft mc = SinglePlayer.start();
        // A one-tick buff lets a single player tick end it.
        Config.CLUB_PRIMAL_CADENCE_DURATION.set(1);
        hold(club).m_5706_(mob());
        assertTrue(ClientClubState.armed);

        hold(Items.f_42713_).m_8119_();
        assertTrue(ClientClubState.buffActive);
        assertFalse(ClientClubState.armed);

        SinglePlayer.serverPlayer().m_8119_();
        assertFalse(ClientClubState.buffActive);
        int cooldown = Config.CLUB_PRIMAL_CADENCE_COOLDOWN_TICKS.get();
        // The end of the buff starts the full cooldown on the client as well.
        assertEquals(cooldown, ClientClubState.cadenceCooldownTicks);
        int flash = ClientClubState.flashTick;
        // One client tick counts the cooldown down by one and moves flashTick on by one.
        mc.m_91398_();
        assertEquals(cooldown - 1, ClientClubState.cadenceCooldownTicks);
        assertEquals(flash + 1, ClientClubState.flashTick);
    }

    private static ServerPlayer hold(Item item) {
        // Only sets the main hand; the caller must already have started a game.
        ServerPlayer player = SinglePlayer.serverPlayer();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player;
    }

    private static Mob mob() {
        Mob mob = new Mob(MOB, SinglePlayer.serverLevel()) {};
        // Added to the server level so hits and stuns on it run as they do in play.
        SinglePlayer.serverLevel().m_7967_(mob);
        return mob;
    }
}
