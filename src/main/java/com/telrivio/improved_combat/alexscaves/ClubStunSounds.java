/*
 * Runs the club's stun sound and a per-player Primal Cadence cycle on the server, keyed by player
 * UUID. onClubStun plays STUN_1 or STUN_2 by comparing the stun length with the long-stun
 * threshold and, when neither buff nor cooldown is running, starts the arm window. onPlayerTick
 * then advances whichever counter is running once per tick, moving armed to buff on a switch to a
 * non-empty, non-club item and buff to cooldown when the buff runs out. The same tick adds or
 * removes a MULTIPLY_TOTAL attack-speed modifier to match the buff. Transitions reach the player
 * through sync.
 */
package com.telrivio.improved_combat.alexscaves;

import com.telrivio.improved_combat.ClubCadenceSyncPacket;
import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.SoundInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server side of Alex's Caves' primitive club: the stun sounds and Primal Cadence. A landed stun
 * arms the cadence; switching to a non-club weapon while armed grants the attack-speed buff, and the
 * cooldown starts when the buff ends. Each change reaches the client through ClubCadenceSyncPacket.
 */
@Mod.EventBusSubscriber(modid = "improved_combat")
public final class ClubStunSounds {

    private ClubStunSounds() {
    }

    /**
     * A fixed UUID lets the tick look up the modifier it added and remove it by the same id.
     */
    private static final UUID CADENCE_SPEED_UUID = UUID.fromString("3c8e2f61-5a7b-4d90-8e1f-2b6a9c0d4e73");
    private static final ResourceLocation CLUB_ID = new ResourceLocation("alexscaves", "primitive_club");

    /** Sync values besides a cooldown in ticks (0 means idle). */
    public static final int SYNC_ARMED = -1;
    /**
     * Both are negative, so they stay apart from 0 and from the cooldown lengths that sync also
     * carries.
     */
    public static final int SYNC_BUFF = -2;

    /** Per-player counters in ticks; at most one of them runs at a time. */
    private static final class State {
        int armedTicks;
        int buffTicks;
        int cooldownTicks;
    }

    /**
     * An entry appears on a player's first landed stun; onPlayerTick returns at once for a player
     * with no entry.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    public static void onClubStun(Player attacker, LivingEntity target, int stunTicks) {
        if (Config.CLUB_STUN_SOUNDS.get()) {
            // The comparison is inclusive: with a threshold of 40, a 40-tick stun already plays
            // STUN_2.
            boolean longStun = stunTicks >= Config.CLUB_LONG_STUN_THRESHOLD.get();
            target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    (longStun ? SoundInit.STUN_2 : SoundInit.STUN_1).get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // The entry is created even when cadence is off, so the tick keeps running for this player
        // from now on.
        State state = STATES.computeIfAbsent(attacker.m_20148_(), id -> new State());
        // A stun during the buff or the cooldown arms nothing.
        if (Config.CLUB_PRIMAL_CADENCE.get() && state.buffTicks == 0 && state.cooldownTicks == 0) {
            // A stun while already armed restarts the window at its full length.
            state.armedTicks = Config.CLUB_PRIMAL_CADENCE_ARM_WINDOW_TICKS.get();
            sync(attacker, SYNC_ARMED);
        }
    }

    public static boolean hasActivePrimalCadence(Player player) {
        State state = STATES.get(player.m_20148_());
        // True only in the buff phase; false while armed, during cooldown, or with no entry.
        return state != null && state.buffTicks > 0;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Only the END phase counts, so each counter drops by exactly one per tick.
        if (event.phase != TickEvent.Phase.END || player.m_9236_().m_5776_()) {
            return;
        }
        State state = STATES.get(player.m_20148_());
        if (state == null) {
            return;
        }

        ItemStack held = player.m_21205_();
        // holdingClub is used twice: to detect the switch and to keep the modifier off the club.
        boolean holdingClub = held.m_150930_(ForgeRegistries.ITEMS.getValue(CLUB_ID));
        if (state.armedTicks > 0) {
            // An empty hand does not count as a switch, so the window keeps running down.
            if (!held.m_41619_() && !holdingClub) {
                state.armedTicks = 0;
                state.buffTicks = Config.CLUB_PRIMAL_CADENCE_DURATION.get();
                sync(player, SYNC_BUFF);
            } else if (--state.armedTicks == 0) {
                sync(player, 0);
            }
        } else if (state.buffTicks > 0) {
            // With a 100-tick buff, the 100th tick after the switch starts the cooldown and sends
            // its length.
            if (--state.buffTicks == 0) {
                state.cooldownTicks = Config.CLUB_PRIMAL_CADENCE_COOLDOWN_TICKS.get();
                sync(player, state.cooldownTicks);
            }
        } else if (state.cooldownTicks > 0) {
            // At zero, onClubStun can arm again; no sync is sent here.
            state.cooldownTicks--;
        }

        // The buff rides only on a non-club weapon: the club itself never receives it.
        boolean buffed = state.buffTicks > 0 && !holdingClub;
        AttributeInstance speed = player.m_21051_(Attributes.f_22283_);
        if (speed == null) {
            return;
        }
        AttributeModifier existing = speed.m_22111_(CADENCE_SPEED_UUID);
        // Checking existing first means one add per buff and one removal when it ends. Switching
        // to the club mid-buff removes the modifier, and switching away adds it back; a buff of
        // 0.25 multiplies the total speed by 1.25.
        if (buffed && existing == null) {
            speed.m_22118_(new AttributeModifier(CADENCE_SPEED_UUID, "Primal Cadence",
                    Config.CLUB_PRIMAL_CADENCE_BUFF.get(), AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!buffed && existing != null) {
            speed.m_22120_(CADENCE_SPEED_UUID);
        }
    }

    private static void sync(Player player, int value) {
        // Only a ServerPlayer can be the PLAYER target of the channel; any other Player gets
        // nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkInit.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new ClubCadenceSyncPacket(value));
        }
    }
}
