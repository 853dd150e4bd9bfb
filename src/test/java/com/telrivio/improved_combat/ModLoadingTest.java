/*
 * Loads the mod through Launcher and checks what it set up: the names it registered in each Forge
 * registry, its network message count, the order of its config files, and the stack sizes and
 * dispenser behaviour it changes on existing items.
 */
package com.telrivio.improved_combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Loads the mod the way the stand-in Forge host does and checks what it registered and set up. */
class ModLoadingTest {

    private static List<String> paths(IForgeRegistry<?> registry) {
        // The paths are sorted, so each expected list below is written in alphabetical order
        // whatever order registration used.
        return Launcher.modIds(registry).stream().map(ResourceLocation::m_135815_).sorted().toList();
    }

    @Test
    void loadsTheModThroughTheLauncher() {
        Launcher.load();

        assertEquals("improved_combat", Launcher.modId);
        assertEquals(List.of("diamond_claws", "golden_claws", "iron_claws", "netherite_claws"), paths(ForgeRegistries.ITEMS));
        assertEquals(List.of("cleaving"), paths(ForgeRegistries.ENCHANTMENTS));
        assertEquals(List.of("claw_attack_dash", "claw_attack_left", "claw_attack_left_hit", "claw_attack_right",
                "claw_attack_right_hit", "feral_leap_grab", "stun_1", "stun_2"), paths(ForgeRegistries.SOUND_EVENTS));
        assertEquals(List.of("barrier_marker", "claw_slash_left", "claw_slash_right", "stolen_heart"),
                paths(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(ItemInit.IRON_CLAWS.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("improved_combat", "iron_claws")));
        assertEquals(15, NetworkInit.CHANNEL.messageCount());
        // This list is not sorted, so the common config must be registered before the lifestealer
        // one.
        assertEquals(List.of("improved_combat-common.toml", "improved_combat-lifestealer.toml"),
                ModLoadingContext.get().getConfigs().stream().map(ModConfig::getFileName).toList());

        // The maximum stack sizes set on four existing items.
        assertEquals(64, Items.f_42452_.m_41459_());
        assertEquals(16, Items.f_42589_.m_41459_());
        assertEquals(16, Items.f_42736_.m_41459_());
        assertEquals(16, Items.f_42739_.m_41459_());
        // A dispenser behaviour must exist for this item; VanillaMixinsTest fires it from a
        // dispenser.
        assertNotNull(DispenserBlock.f_52661_.get(Items.f_42713_));
    }
}
