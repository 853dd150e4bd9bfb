/*
 * Registers client particle providers on the mod bus during RegisterParticleProvidersEvent. Each
 * of the four particle types is bound through registerSpriteSet, so every provider is built from
 * that type's sprite set.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.ClawSlashParticle;
import com.telrivio.improved_combat.lifestealer.lifesteal.BarrierMarkerParticle;
import com.telrivio.improved_combat.lifestealer.lifesteal.StolenHeartParticle;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "improved_combat", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Right and left slashes share ClawSlashParticle.Provider, so any difference between them
        // comes only from their particle types and sprite sets.
        event.registerSpriteSet(ParticleInit.CLAW_SLASH_RIGHT.get(), ClawSlashParticle.Provider::new);
        event.registerSpriteSet(ParticleInit.CLAW_SLASH_LEFT.get(), ClawSlashParticle.Provider::new);
        event.registerSpriteSet(ParticleInit.STOLEN_HEART.get(), StolenHeartParticle.Provider::new);
        event.registerSpriteSet(ParticleInit.BARRIER_MARKER.get(), BarrierMarkerParticle.Provider::new);
    }
}
