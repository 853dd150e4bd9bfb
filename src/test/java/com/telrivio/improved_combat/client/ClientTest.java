/*
 * Drives a single-player client started through SinglePlayer and checks what the mod changes
 * there: HUD draws recorded by GuiGraphics, third-person poses from PlayerRenderer, option-screen
 * buttons, tooltip lines, particle lifetimes and asset files. Each test gets a fresh game from
 * start, sets held items, static client state or config values, advances with tick and reads the
 * result through the helpers at the end of the class. Much of that state is static
 * (ClientFeralLeapState, ClientDashLock, ClientClubState, ClientLifeStealerState, Config,
 * ImprovedCombatOptions), so reset must restore it after each test or the next one inherits it.
 */
package com.telrivio.improved_combat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.telrivio.improved_combat.ClientState;
import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.EnchantmentInit;
import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.ImprovedCombatOptions;
import com.telrivio.improved_combat.ItemInit;
import com.telrivio.improved_combat.ParticleInit;
import com.telrivio.improved_combat.ShieldIndicatorStatus;
import com.telrivio.improved_combat.SoundInit;
import com.telrivio.improved_combat.alexscaves.ClientClubState;
import com.telrivio.improved_combat.claws.ClawSlashParticleOptions;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.dash.DashAnimation3PState;
import com.telrivio.improved_combat.claws.dash.DashAnimationState;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;
import com.telrivio.improved_combat.lifestealer.lifesteal.ClientLifeStealerState;

import dev.hexnowloading.dungeonnowloading.DungeonNowLoading;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.SinglePlayer;

/** The client: the HUD (Gui.render with the mod's GuiMixin, then its overlay), player model poses, option screens, tooltips,
 *  particles and assets. */
class ClientTest {
    /**
     * Texture that the HUD assertions expect every Blit of an indicator to name; a Blit record
     * compares equal only when this, the position and the UV rectangle all match.
     */
    private static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");
    /**
     * Copy of the pose matrix captured by renderModel while a player is drawn; the leap assertions
     * read element 5 of it as the cosine of the body's forward lean.
     */
    private float[] drawnPose;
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

    /**
     * Order matters: leaping is cleared before the ticks so the leap animation can enter recovery
     * and end, and reloadConfigs runs after the Config values are set back so the mod's listeners
     * re-read the defaults rather than the values a test left behind.
     */
    @AfterEach
    void reset() {
        // Ticks let any dash or leap animation run out.
        ClientFeralLeapState.isLeaping = false;
        tick(10);
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.CROSSHAIR;
        InputConstants.HELD.clear();
        Config.CUSTOM_WEAPON_STATS.set(List.of());
        Config.SHOW_ORIGINAL_STATS_TOOLTIP.set(false);
        reloadConfigs();
        ClientDashLock.clear();
        ClientFeralLeapState.cooldownTicks = 0;
        ClientClubState.cadenceCooldownTicks = 0;
        ClientLifeStealerState.efficiency = 1.0F;
        Config.SHOW_COMBAT_CHARGE_TEXT.set(false);
    }

    @Test
    void hudShowsClawIndicatorsAndHidesVanillaAttackIndicator() {
        hold(ItemInit.IRON_CLAWS.get(), ItemInit.IRON_CLAWS.get());
        // The boss is placed 2 blocks along z and added to the client level, so it is under the
        // crosshair and can be passed to ClientDashLock as the locked target for the bracket
        // drawing.
        WitherBoss target = new WitherBoss(EntityType.f_20496_, mc.f_91073_);
        target.m_6034_(0, 0, 2);
        mc.f_91073_.m_7967_(target);
        ClientDashLock.startLock(target, 10);
        // 31 ticks of leap cooldown; the HUD shows it as "2" seconds.
        ClientFeralLeapState.cooldownTicks = 31;
        tick(1);

        List<Drawn> drawn = renderHud();
        // Charge is low, yet neither the vanilla indicator nor the dagger shows.
        assertFalse(drawn.stream().anyMatch(d -> d instanceof Blit b && b.v() == 94));
        // Positions are in the 320 by 240 GuiGraphics made by renderHud, so these coordinates sit
        // around its centre where the crosshair is drawn.
        assertTrue(hasText(drawn, "0", 157, 149), "rage");
        assertTrue(hasText(drawn, "2", 137, 130), "leap cooldown in seconds");
        assertTrue(hasText(drawn, "»", 177, 130), "dash ready");
        // The bracket around the locked target is drawn as eight separate fills, and the count
        // fails if any piece is missing or drawn twice.
        assertEquals(8, drawn.stream().filter(d -> d instanceof Fill f && f.color() == 0xFFFF0000).count(), "dash-lock bracket");

        // Twenty more ticks bring the charge to full, which is the only change from the first
        // render, so the full dagger appearing shows it depends on charge.
        tick(20);
        // Fully charged with a living entity under the crosshair: the full dagger.
        assertTrue(renderHud().contains(new Blit(ICONS, 152, 129, 68, 94, 16, 7)));
    }

    @Test
    void shieldIndicatorFollowsItsOption() {
        // A durability of 336 is given to the shield, and the cooldown of 100 on it is what the
        // HUD draws as a disabled shield.
        ShieldItem shield = new ShieldItem(new Item.Properties().m_41503_(336));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(shield));
        player.m_36335_().m_41524_(shield, 100);
        assertTrue(renderHud().contains(new Blit(ICONS, 153, 140, 53, 112, 14, 14)), "disabled shield at the crosshair");
        // The same disabled shield moves from the crosshair to beside the hotbar when the option
        // changes, and with OFF no Blit from that row of the texture or below is drawn at all.
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.HOTBAR;
        assertTrue(renderHud().contains(new Blit(ICONS, 256, 219, 19, 113, 18, 18)), "disabled shield beside the hotbar");
        ImprovedCombatOptions.shieldIndicator = ShieldIndicatorStatus.OFF;
        assertFalse(renderHud().stream().anyMatch(d -> d instanceof Blit b && b.v() >= 112));
    }

    @Test
    void hudShowsCadenceLifeStealerAndChargeText() {
        hold(DungeonNowLoading.LIFE_STEALER.get(), AlexsCaves.PRIMITIVE_CLUB.get());
        // 40 ticks of Primal Cadence cooldown are shown as "2" seconds at the spot the dash-ready
        // mark uses in the claws test.
        ClientClubState.cadenceCooldownTicks = 40;
        // An efficiency of 0.5 gives both the "50%" label and the half-filled bar asserted below.
        ClientLifeStealerState.efficiency = 0.5F;
        // With the charge text option on, the current charge is printed over the crosshair;
        // nothing has ticked yet, so it reads "0%".
        Config.SHOW_COMBAT_CHARGE_TEXT.set(true);

        List<Drawn> drawn = renderHud();
        assertTrue(hasText(drawn, "2", 177, 130), "Primal Cadence cooldown");
        assertTrue(drawn.contains(new Blit(ICONS, 148, 160, 92, 101, 24, 7)), "Life Stealer bar");
        assertTrue(drawn.contains(new Blit(ICONS, 151, 162, 71, 103, 9, 3)), "half filled");
        assertTrue(hasText(drawn, "50%", 151, 168));
        assertTrue(hasText(drawn, "0%", 154, 161), "charge text overlay");
    }

    @Test
    void thirdPersonPosesFollowChargeClawsAndShieldRecovery() {
        // Empty-handed below 1.2 charge, the arm is drawn back in the charge pose.
        assertEquals(-0.8F, renderModel().f_102811_.f_104203_, 1.0E-4F);

        // Dual claws alternate: the second swing is the left arm's.
        hold(ItemInit.IRON_CLAWS.get(), ItemInit.IRON_CLAWS.get());
        // Two swings 8 ticks apart: the first is drawn on the right arm, the second on the left,
        // and after 2 more ticks the left arm must be raised more than 0.1 past the right.
        player.m_21011_(InteractionHand.MAIN_HAND, false);
        tick(8);
        player.m_21011_(InteractionHand.MAIN_HAND, false);
        tick(2);
        HumanoidModel<?> model = renderModel();
        assertTrue(model.f_102812_.f_104203_ < model.f_102811_.f_104203_ - 0.1F);
        // Any other player's off-hand swing is drawn on its off arm.
        AbstractClientPlayer other = otherPlayer();
        other.m_21011_(InteractionHand.OFF_HAND, false);
        tick(2);
        assertTrue(renderModel(other).f_102812_.f_104203_ < -0.1F);

        // A raised shield is held like an item while it recovers.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(new Item.Properties())));
        // Pressing the use key raises the shield, giving the BLOCK pose; setting recovery ticks
        // then switches it to the ITEM pose with no tick in between, so the pose is decided at
        // render time.
        KeyMapping.m_90835_(mc.f_91066_.f_92095_.getKey());
        tick(1);
        assertEquals(HumanoidModel.ArmPose.BLOCK, renderModel().f_102815_);
        ((IPlayerCharge) player).improvedCombat$setShieldRecoveryTicks(5);
        assertEquals(HumanoidModel.ArmPose.ITEM, renderModel().f_102815_);
    }

    @Test
    void dashAndLeapAnimationsTickAndPoseThePlayer() {
        hold(ItemInit.IRON_CLAWS.get(), ItemInit.IRON_CLAWS.get());
        AbstractClientPlayer other = otherPlayer();
        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemInit.IRON_CLAWS.get()));
        // Pitch of the right arm at rest, before any animation starts, used as the base for every
        // comparison below.
        float restPitch = renderModel().f_102811_.f_104203_;
        DashAnimationState.startDashAnim();
        DashAnimation3PState.startDashAnim();
        tick(2);
        // The expected arm pitch is the rest pitch plus the sample's arm and body pitch at frame
        // 4.0, so the renderer must add both terms for the local player.
        DashAnimation3PState.FrameSample3P sample = DashAnimation3PState.sample(4.0F, true);
        assertEquals(restPitch + sample.pitch() + sample.bodyPitch(), renderModel().f_102811_.f_104203_, 1.0E-4F);
        // The dash and the leap below are the local player's: another player with claws keeps its pose and size.
        assertEquals(restPitch, renderModel(other).f_102811_.f_104203_, 1.0E-4F);
        tick(4);
        // The slash sound is played during the dash after the 4 further ticks.
        assertTrue(mc.f_91073_.sounds.stream().anyMatch(s -> s.sound() == SoundInit.CLAW_ATTACK_DASH.get()), "slash sound");

        ClientFeralLeapState.isLeaping = true;
        FeralLeapAnimationState.startLeapAnim();
        FeralLeap3PState.startLeap();
        tick(5);
        // After 5 ticks the leap animation's phase counter equals the ticks passed, 5.0.
        assertEquals(5.0F, FeralLeapAnimationState.phaseTick);
        // The full leap pose: its fixed right-arm yaw and body offset.
        HumanoidModel<?> model = renderModel();
        assertEquals(0.8249F, model.f_102811_.f_104204_, 1.0E-4F);
        assertEquals(1.0F, model.f_102810_.f_104202_);
        // Leaning 45 degrees forward about the hips.
        assertEquals((float) Math.cos(Math.toRadians(45)), drawnPose[5], 1.0E-4F);
        assertEquals(restPitch, renderModel(other).f_102811_.f_104203_, 1.0E-4F);
        assertEquals(1.0F, drawnPose[5], 1.0E-4F);
        // The other player's standing eye height stays 1.8, so the leap's size change applies only
        // to the local player.
        assertEquals(1.8F, other.m_6972_(Pose.STANDING).f_20378_);
        // Falling at 0.3 adds its velocity tilt: 0.75 rad more.
        player.m_20334_(0, -0.3, 0);
        tick(1);
        renderModel();
        assertEquals((float) Math.cos(Math.toRadians(45) + 0.75), drawnPose[5], 1.0E-4F);

        ClientFeralLeapState.isLeaping = false;
        tick(1);
        // One tick after the leap ends, the first-person state is recovering and the third-person
        // blend has started falling below 1.
        assertTrue(FeralLeapAnimationState.recovering && FeralLeap3PState.blendFactor() < 1.0F);
        assertEquals(restPitch, renderModel(other).f_102811_.f_104203_, 1.0E-4F);
    }

    @Test
    void optionScreensAddTheModsButtons() {
        // The original value is restored before ClientState.load, so a flipped value after loading
        // can only come from what the button press saved.
        boolean autoAttack = ClientState.isAutoAttackEnabled;
        mc.m_91152_(new ControlsScreen(null, mc.f_91066_));
        button(mc.f_91080_, "Auto Attack").m_5691_();
        ClientState.isAutoAttackEnabled = autoAttack;
        ClientState.load();
        assertEquals(!autoAttack, ClientState.isAutoAttackEnabled, "saved");
        // Pressing again flips the option back; Crouch Block is only looked up, and button throws
        // if the screen lacks it.
        button(mc.f_91080_, "Auto Attack").m_5691_();
        button(mc.f_91080_, "Crouch Block");

        mc.m_91152_(new VideoSettingsScreen(null, mc.f_91066_));
        // The shield button cycles CROSSHAIR, HOTBAR, then OFF, and its label follows the current
        // value.
        AbstractButton shield = button(mc.f_91080_, "Shield Indicator: Crosshair");
        shield.m_5691_();
        assertEquals(ShieldIndicatorStatus.HOTBAR, ImprovedCombatOptions.shieldIndicator);
        shield.m_5691_();
        assertEquals("Shield Indicator: OFF", shield.m_6035_().getString());
    }

    @Test
    void tooltipsShowTheModsNumbers() {
        // The potion's flat "+3 Attack Damage" line is replaced by the mod's percentage form.
        assertEquals(List.of("Potion of Strength", "When Applied:", "+20% Attack Damage"),
                tooltip(new ItemStack(Items.f_42589_), "Potion of Strength", "When Applied:", "+3 Attack Damage"));
        assertEquals(List.of("Shield", " 5 Shield Strength", " 50% Knockback Resistance"),
                tooltip(new ItemStack(new ShieldItem(new Item.Properties().m_41503_(336))), "Shield"));

        // A custom stats entry gives the claws 0.25 piercing, which shows as the "25% Armor
        // Piercing" line; the original-stats option adds the SHIFT hint.
        Config.CUSTOM_WEAPON_STATS.set(List.of("improved_combat:iron_claws;piercing=0.25"));
        Config.SHOW_ORIGINAL_STATS_TOOLTIP.set(true);
        reloadConfigs();
        ItemStack claws = new ItemStack(ItemInit.IRON_CLAWS.get());
        claws.m_41663_(EnchantmentInit.CLEAVING.get(), 2);
        String[] vanilla = {"Iron Claws", "When in Main Hand:", " 7 Attack Damage", " 1.6 Attack Speed"};
        // On the mod's scale: 2 + 1 damage, plus 3 for Cleaving II; 2.5 + 1 speed.
        assertEquals(List.of("Iron Claws", "When in Main Hand:", " 3.5 Attack Speed", " 6 Attack Damage",
                " [Hold SHIFT for Original Stats]", " 25% Armor Piercing"), tooltip(claws, vanilla));
        InputConstants.HELD.add(340);
        assertEquals(List.of("--- Original Stats ---", " 2 attribute.name.generic.attack_damage",
                " 5 attribute.name.generic.attack_speed"), tooltip(claws, vanilla).subList(4, 7));
    }

    @Test
    void particlesTickFromTheirProviders() {
        // Exactly four particle providers must be registered for the two particle kinds below to
        // be created.
        assertEquals(4, Launcher.particleProviders.getRegistered().size());
        Particle slash = mc.f_91061_.m_107370_(new ClawSlashParticleOptions(ParticleInit.CLAW_SLASH_LEFT.get(), 0xFF8000, 4, true),
                0, 1, 2, 0, 0, 0);
        Particle heart = mc.f_91061_.m_107370_(ParticleInit.STOLEN_HEART.get(), 3, 1, 0, 0, 0, 0);
        // The slash stays alive and fixed at its spawn point through 4 ticks and is removed on the
        // 5th.
        tick(4);
        assertTrue(slash.m_107276_() && slash.x() == 0 && slash.y() == 1 && slash.z() == 2, "stays where it spawned");
        tick(1);
        assertFalse(slash.m_107276_());
        // The heart flies off, then chases the player and is taken in at their torso before its lifetime ends.
        tick(119);
        assertFalse(heart.m_107276_());
        assertTrue(heart.age() < heart.m_107273_());
        assertTrue(Math.abs(heart.x()) + Math.abs(heart.y() - 0.9) + Math.abs(heart.z()) < 1.0);
    }

    @Test
    void everyRegisteredParticleSoundItemAndEnchantmentHasItsAssets() {
        // Each registry is walked by the mod's own ids, so a newly registered particle, sound,
        // item or enchantment without its files fails here with the missing path or id as message.
        for (ResourceLocation id : Launcher.modIds(ForgeRegistries.PARTICLE_TYPES)) {
            for (JsonElement texture : json(id, "particles/%s.json").getAsJsonArray("textures")) {
                asset(new ResourceLocation(texture.getAsString()), "textures/particle/%s.png");
            }
        }
        JsonObject sounds = json(new ResourceLocation("improved_combat", "sounds"), "%s.json");
        for (ResourceLocation id : Launcher.modIds(ForgeRegistries.SOUND_EVENTS)) {
            for (JsonElement sound : sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds")) {
                asset(new ResourceLocation(sound.getAsString()), "sounds/%s.ogg");
            }
        }
        JsonObject lang = json(new ResourceLocation("improved_combat", "en_us"), "lang/%s.json");
        for (ResourceLocation id : Launcher.modIds(ForgeRegistries.ITEMS)) {
            assertTrue(lang.has("item.improved_combat." + id.m_135815_()), id.toString());
            JsonObject model = json(id, "models/item/%s.json");
            // Only layer0 of each item model is checked against a texture file.
            asset(new ResourceLocation(model.getAsJsonObject("textures").get("layer0").getAsString()), "textures/%s.png");
        }
        for (ResourceLocation id : Launcher.modIds(ForgeRegistries.ENCHANTMENTS)) {
            assertTrue(lang.has("enchantment.improved_combat." + id.m_135815_()), id.toString());
        }
    }

    /**
     * Draws the HUD at partial tick 0 into a 320 by 240 recording GuiGraphics and returns the list
     * of draw calls it collected in order.
     */
    private List<Drawn> renderHud() {
        GuiGraphics graphics = new GuiGraphics(320, 240);
        mc.f_91065_.m_280421_(graphics, 0.0F);
        return graphics.drawn;
    }

    /**
     * True only when a text draw matches the string and both coordinates exactly.
     */
    private static boolean hasText(List<Drawn> drawn, String text, int x, int y) {
        return drawn.stream().anyMatch(d -> d instanceof Text t && t.text().equals(text) && t.x() == x && t.y() == y);
    }

    /**
     * Advances only the client, one client tick per count.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) mc.m_91398_();
    }

    /**
     * Replaces both hand items with fresh single stacks.
     */
    private void hold(Item main, Item off) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(main));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(off));
    }

    private HumanoidModel<?> renderModel() {
        return renderModel(player);
    }

    /** Another player on the client, in the client level. */
    private AbstractClientPlayer otherPlayer() {
        // Random UUID so the new player never shares the local player's identity.
        AbstractClientPlayer other = new AbstractClientPlayer(mc.f_91073_, UUID.randomUUID()) {
        };
        mc.f_91073_.m_7967_(other);
        return other;
    }

    /** Renders a player in third person; returns the model, and keeps the pose it was drawn with. */
    private HumanoidModel<?> renderModel(AbstractClientPlayer shown) {
        PlayerRenderer renderer = new PlayerRenderer();
        renderer.m_7392_(shown, 0.0F, 1.0F, new PoseStack() {
            @Override
            public void m_85849_() {
                // The pose array is cloned before super runs, so drawnPose keeps the values of the
                // matrix at this moment rather than a later state.
                drawnPose = pose().clone();
                super.m_85849_();
            }
        }, null, 0);
        // Returns the renderer's model, whose parts hold the angles set during the render above.
        return renderer.m_7200_();
    }

    /** The class path resource assets/namespace/(path in the pattern). */
    private static InputStream asset(ResourceLocation id, String pattern) {
        // Builds /assets/namespace/ followed by the pattern with the id's path filled in at %s.
        String path = "/assets/" + id.m_135827_() + "/" + pattern.formatted(id.m_135815_());
        InputStream in = ClientTest.class.getResourceAsStream(path);
        // Fails with the looked-up path when the resource is absent.
        assertNotNull(in, path);
        return in;
    }

    private static JsonObject json(ResourceLocation id, String pattern) {
        return JsonParser.parseReader(new InputStreamReader(asset(id, pattern), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void reloadConfigs() {
        // Posts a Loading event for each config the mod context holds, on the mod event bus, so
        // listeners re-read values changed with set.
        ModLoadingContext.get().getConfigs().forEach(config -> FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config)));
    }

    /**
     * Builds the given lines as the starting tooltip, lets the mod's ItemTooltipEvent handlers
     * edit the list, and returns the resulting strings in order.
     */
    private static List<String> tooltip(ItemStack stack, String... lines) {
        List<Component> tooltip = new ArrayList<>();
        for (String line : lines) tooltip.add(Component.m_237113_(line));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, Minecraft.m_91087_().f_91074_, tooltip, null));
        return tooltip.stream().map(Component::getString).toList();
    }

    private static AbstractButton button(Screen screen, String label) {
        for (AbstractWidget widget : screen.m_6702_()) {
            // Matches on the label's start, so a button whose label ends with its current value,
            // like the shield one, is found by its prefix; the first match wins.
            if (widget.m_6035_().getString().startsWith(label)) return (AbstractButton) widget;
        }
        throw new AssertionError("No button " + label);
    }
}
