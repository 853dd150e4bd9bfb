/*
 * Creates the mod's one SimpleChannel and binds each message class to a numeric ID, together with
 * its encoder, buffer constructor and handler. Messages for both directions share this channel,
 * and each handler picks its own side. registerPackets has to run on both client and server so the
 * IDs line up.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.ClawSwingPacket;
import com.telrivio.improved_combat.claws.RageSyncPacket;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowLockPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkInit {

    /**
     * Both acceptance predicates compare against this exact string, so a client and server with
     * different strings are refused when they connect.
     */
    private static final String PROTOCOL_VERSION = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("improved_combat", "main_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void registerPackets() {
        // IDs follow call order, starting at 0 and rising by one, so both sides must register the
        // same classes in the same order. FeralLeapRequestPacket gets 4 here, and inserting a
        // message earlier would shift every later ID.
        int id = 0;
        // The ::new reference binds the FriendlyByteBuf constructor, which must read fields in the
        // order encode writes them.
        CHANNEL.registerMessage(id++, AirSweepPacket.class,
                AirSweepPacket::encode, AirSweepPacket::new, AirSweepPacket::handle);
        CHANNEL.registerMessage(id++, AutoAttackSyncPacket.class,
                AutoAttackSyncPacket::encode, AutoAttackSyncPacket::new, AutoAttackSyncPacket::handle);
        CHANNEL.registerMessage(id++, ClawSwingPacket.class,
                ClawSwingPacket::encode, ClawSwingPacket::new, ClawSwingPacket::handle);
        CHANNEL.registerMessage(id++, RageSyncPacket.class,
                RageSyncPacket::encode, RageSyncPacket::new, RageSyncPacket::handle);
        CHANNEL.registerMessage(id++, FeralLeapRequestPacket.class,
                FeralLeapRequestPacket::encode, FeralLeapRequestPacket::new, FeralLeapRequestPacket::handle);
        CHANNEL.registerMessage(id++, FeralLeapSyncPacket.class,
                FeralLeapSyncPacket::encode, FeralLeapSyncPacket::new, FeralLeapSyncPacket::handle);
        CHANNEL.registerMessage(id++, FeralLeapCancelPacket.class,
                FeralLeapCancelPacket::encode, FeralLeapCancelPacket::new, FeralLeapCancelPacket::handle);
        CHANNEL.registerMessage(id++, DashSyncPacket.class,
                DashSyncPacket::encode, DashSyncPacket::new, DashSyncPacket::handle);
        CHANNEL.registerMessage(id++, ClubCadenceSyncPacket.class,
                ClubCadenceSyncPacket::encode, ClubCadenceSyncPacket::new, ClubCadenceSyncPacket::handle);
        CHANNEL.registerMessage(id++, LifeStealerSyncPacket.class,
                LifeStealerSyncPacket::encode, LifeStealerSyncPacket::new, LifeStealerSyncPacket::handle);
        CHANNEL.registerMessage(id++, SpawnStolenHeartPacket.class,
                SpawnStolenHeartPacket::encode, SpawnStolenHeartPacket::new, SpawnStolenHeartPacket::handle);
        CHANNEL.registerMessage(id++, MutantZombieThrowLockPacket.class,
                MutantZombieThrowLockPacket::encode,
                MutantZombieThrowLockPacket::new,
                MutantZombieThrowLockPacket::handle);
        CHANNEL.registerMessage(id++, DashHitPacket.class,
                DashHitPacket::encode, DashHitPacket::new, DashHitPacket::handle);
        // Counting on, this message gets 13 and CrouchBlockSyncPacket is last at 14, so the
        // channel holds 15 messages.
        CHANNEL.registerMessage(id++, FeralLeapTargetPacket.class,
                FeralLeapTargetPacket::encode, FeralLeapTargetPacket::new, FeralLeapTargetPacket::handle);
        CHANNEL.registerMessage(id++, CrouchBlockSyncPacket.class,
                CrouchBlockSyncPacket::encode, CrouchBlockSyncPacket::new, CrouchBlockSyncPacket::handle);
    }
}
