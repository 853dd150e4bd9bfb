package com.telrivio.improved_combat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.ImprovedCombatOptions;
import com.telrivio.improved_combat.ItemInit;
import com.telrivio.improved_combat.ShieldIndicatorStatus;
import com.telrivio.improved_combat.alexscaves.ClientClubState;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.lifestealer.lifesteal.ClientLifeStealerState;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** The HUD as the client renders it: Gui.render with the mod's GuiMixin, then the overlay the mod registered. */
class HudTest {
    private Minecraft mc;
    private LocalPlayer player;

    @BeforeAll
    static void load() {
        Launcher.load();
    }

    @BeforeEach
    void start() {
        mc = SinglePlayer.start();
        player = mc.f_91074_;
    }

    @AfterEach
    void reset() {
        ClientDashLock.clear();
        ClientFeralLeapState.cooldownTicks = 0;
        ClientClubState.cadenceCooldownTicks = 0;
        ClientLifeStealerState.efficiency = 1.0F;
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.CROSSHAIR;
        Config.SHOW_COMBAT_CHARGE_TEXT.set(false);
        System.setProperty("standin.mods", System.getProperty("standin.mods").replace(",dungeonnowloading", ""));
    }

    private List<Drawn> render() {
        GuiGraphics graphics = new GuiGraphics(320, 240);
        mc.f_91065_.m_280421_(graphics, 0.0F);
        return graphics.drawn;
    }

    private void hold(Item main, Item off) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(main));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(off));
    }

    /** The other mod's item, registered under its id if that mod's stand-in has not. */
    private static Item modItem(String namespace, String path) {
        ResourceLocation id = new ResourceLocation(namespace, path);
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        return item != null ? item : Registry.m_122965_(BuiltInRegistries.f_257033_, id, new Item(new Item.Properties()));
    }

    private static boolean hasText(List<Drawn> drawn, String text, int x, int y) {
        return drawn.stream().anyMatch(d -> d instanceof Text t && t.text().equals(text) && t.x() == x && t.y() == y);
    }

    @Test
    void hudShowsClawIndicatorsAndHidesVanillaAttackIndicator() {
        hold(ItemInit.IRON_CLAWS.get(), ItemInit.IRON_CLAWS.get());
        WitherBoss target = new WitherBoss(EntityType.f_20496_, mc.f_91073_);
        target.m_6034_(0, 0, 2);
        mc.f_91073_.m_7967_(target);
        ClientDashLock.startLock(target, 10);
        ClientFeralLeapState.cooldownTicks = 31;
        mc.m_91398_();

        List<Drawn> drawn = render();
        // Charge is low, yet neither the vanilla indicator nor the dagger shows.
        assertFalse(drawn.stream().anyMatch(d -> d instanceof Blit b && b.v() == 94));
        assertTrue(hasText(drawn, "0", 157, 149), "rage");
        assertTrue(hasText(drawn, "2", 137, 130), "leap cooldown in seconds");
        assertTrue(hasText(drawn, "»", 177, 130), "dash ready");
        assertEquals(8, drawn.stream().filter(d -> d instanceof Fill f && f.color() == 0xFFFF0000).count(), "dash-lock bracket");

        for (int i = 0; i < 20; i++) mc.m_91398_();
        // Fully charged with a living entity under the crosshair: the full dagger.
        assertTrue(render().contains(new Blit(new ResourceLocation("textures/gui/icons.png"), 152, 129, 68, 94, 16, 7)));
    }

    @Test
    void shieldIndicatorFollowsItsOption() {
        ShieldItem shield = new ShieldItem(new Item.Properties().m_41503_(336));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(shield));
        player.m_36335_().m_41524_(shield, 100);
        ResourceLocation icons = new ResourceLocation("textures/gui/icons.png");

        assertTrue(render().contains(new Blit(icons, 153, 140, 53, 112, 14, 14)), "disabled shield at the crosshair");
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.HOTBAR;
        List<Drawn> drawn = render();
        assertTrue(drawn.contains(new Blit(icons, 256, 219, 19, 113, 18, 18)), "disabled shield beside the hotbar");
        assertFalse(drawn.stream().anyMatch(d -> d instanceof Blit b && b.u() == 53));
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.OFF;
        assertFalse(render().stream().anyMatch(d -> d instanceof Blit b && b.v() >= 112));
    }

    @Test
    void hudShowsCadenceLifeStealerAndChargeText() {
        System.setProperty("standin.mods", System.getProperty("standin.mods") + ",dungeonnowloading");
        hold(modItem("dungeonnowloading", "life_stealer"), modItem("alexscaves", "primitive_club"));
        ClientClubState.cadenceCooldownTicks = 40;
        ClientLifeStealerState.efficiency = 0.5F;
        Config.SHOW_COMBAT_CHARGE_TEXT.set(true);

        List<Drawn> drawn = render();
        assertTrue(hasText(drawn, "2", 177, 130), "Primal Cadence cooldown");
        ResourceLocation icons = new ResourceLocation("textures/gui/icons.png");
        assertTrue(drawn.contains(new Blit(icons, 148, 160, 92, 101, 24, 7)), "Life Stealer bar");
        assertTrue(drawn.contains(new Blit(icons, 151, 162, 71, 103, 9, 3)), "half filled");
        assertTrue(hasText(drawn, "50%", 151, 168));
        assertTrue(hasText(drawn, "0%", 154, 161), "charge text overlay");
    }
}
