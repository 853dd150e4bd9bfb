/*
 * Registers the mod's sound events through a DeferredRegister, one field per sound. Each field
 * goes through the private register helper, which uses one string as both the registry name and
 * the path of the sound's ResourceLocation.
 */
package com.telrivio.improved_combat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundInit {

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "improved_combat");

    public static final RegistryObject<SoundEvent> STUN_1 = register("stun_1");
    public static final RegistryObject<SoundEvent> STUN_2 = register("stun_2");

    // Claw attack sounds
    public static final RegistryObject<SoundEvent> CLAW_ATTACK_RIGHT = register("claw_attack_right");
    public static final RegistryObject<SoundEvent> CLAW_ATTACK_LEFT  = register("claw_attack_left");
    public static final RegistryObject<SoundEvent> CLAW_ATTACK_DASH  = register("claw_attack_dash");

    // Claw hit confirmation sounds
    public static final RegistryObject<SoundEvent> CLAW_ATTACK_RIGHT_HIT = register("claw_attack_right_hit");
    public static final RegistryObject<SoundEvent> CLAW_ATTACK_LEFT_HIT  = register("claw_attack_left_hit");

    // Feral Leap grab sound
    public static final RegistryObject<SoundEvent> FERAL_LEAP_GRAB = register("feral_leap_grab");

    private static RegistryObject<SoundEvent> register(String name) {
        // The supplier runs only when the registry fills, so m_262824_ is not called at class
        // load; the lambda captures name for that later call.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("improved_combat", name)));
    }
}
