/*
 * Adds combat indicators to the vanilla HUD. A redirect on the option read inside renderCrosshair
 * hides the vanilla attack indicator, and handlers at the end of renderCrosshair and renderHotbar
 * draw the mod's own indicators. The crosshair handler draws, in order, a rage number, a dagger
 * charge meter with an optional shield icon, Feral Leap and dash text, a Primal Cadence marker, a
 * Life Stealer efficiency bar and a dash bracket. Each of these has its own held-item, config or
 * client-state gate. State comes from static client holders and from Config values read every
 * frame, while shouldDrawShieldIcon drives the redirect and both shield drawings.
 */
package com.telrivio.improved_combat.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.ImprovedCombatOptions;
import com.telrivio.improved_combat.ShieldIndicatorStatus;
import com.telrivio.improved_combat.alexscaves.ClientClubState;
import com.telrivio.improved_combat.claws.FlashState;
import com.telrivio.improved_combat.claws.IRagePlayer;
import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.dash.ClientDashState;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTargetTracker;
import com.telrivio.improved_combat.lifestealer.LifeStealerConfig;
import com.telrivio.improved_combat.lifestealer.lifesteal.ClientLifeStealerState;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.common.ToolActions;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into Gui. It adds no fields of its own, so every frame recomputes its decisions from the
 * shadowed client instance, the static client-state classes and Config.
 */
@Mixin(Gui.class)
public abstract class GuiMixin {

    /**
     * The Minecraft instance that Gui holds, shadowed so each handler reaches player, option, font
     * and hit-entity state through it; several checks guard its f_91074_ against null before use.
     */
    @Shadow @Final protected Minecraft f_92986_;

    /**
     * Treats a stack as a shield when its m_41720_() is a ShieldItem or when Forge reports it can
     * perform ToolActions.SHIELD_BLOCK, so items that only declare the Forge action also trigger
     * the shield indicators.
     */
    @Unique
    private boolean improvedCombat$isShield(ItemStack stack) {
        return stack.m_41720_() instanceof ShieldItem || stack.canPerformAction(ToolActions.SHIELD_BLOCK);
    }

    /**
     * True when isBlocking holds, or when the offhand passes improvedCombat$isShield and m_41519_
     * on m_36335_() is true for its item; the short-circuit means m_41519_ is only queried for
     * shield stacks.
     */
    @Unique
    private boolean improvedCombat$shouldDrawShieldIcon(Player player) {
        boolean isBlocking = player.m_21254_();
        ItemStack offhand = player.m_21206_();
        boolean offhandDisabled = improvedCombat$isShield(offhand) && player.m_36335_().m_41519_(offhand.m_41720_());
        return isBlocking || offhandDisabled;
    }

    /**
     * Recomputes the same two flags as improvedCombat$shouldDrawShieldIcon and picks one of four
     * icons.png sprites: isCrosshair chooses the crosshair or hotbar set, and within each set the
     * offhandDisabled sprite is used only when the player is not blocking, so blocking wins when
     * both hold.
     */
    @Unique
    private void improvedCombat$drawShieldUI(GuiGraphics guiGraphics, int x, int y, Player player, boolean isCrosshair) {
        ItemStack offhand = player.m_21206_();
        boolean offhandDisabled = improvedCombat$isShield(offhand) && player.m_36335_().m_41519_(offhand.m_41720_());
        boolean isBlocking = player.m_21254_();

        ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
        int uOffset = 0;
        int vOffset = 0;
        int width = 16;
        int height = 16;

        if (isCrosshair) {
            if (offhandDisabled && !isBlocking){
                uOffset=53; vOffset=112; width=14; height=14;
            } else {
                uOffset=38; vOffset=113; width=12; height=14;
            }
        } else {
            if (offhandDisabled && !isBlocking){
                uOffset=19; vOffset=113; width=18; height=18;
            } else {
                uOffset=1; vOffset=113; width=16; height=17;
            }
        }

        // Centers the sprite inside a 16x16 cell using integer division: width 12 gives x+2, width
        // 18 gives x-1, and height 17 gives (16-17)/2 = 0, so odd overflows are not shifted.
        int drawX = x + (16 - width) / 2;
        int drawY = y + (16 - height) / 2;
        guiGraphics.m_280218_(ICONS, drawX, drawY, uOffset, vOffset, width, height);
    }

    /**
     * Replaces the option value that renderCrosshair reads, so vanilla draws nothing whenever OFF
     * is returned; the custom TAIL handler reads the option outside this redirected call and still
     * sees the real value.
     */
    @Redirect(method = "renderCrosshair", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/OptionInstance;get()Ljava/lang/Object;"))
    private Object improvedCombat$overwriteVanillaIndicator(OptionInstance<AttackIndicatorStatus> instance) {
        Object value = instance.m_231551_();

        // With no player, the vanilla value passes through unchanged.
        if (this.f_92986_.f_91074_ != null) {
            boolean hasShield = improvedCombat$shouldDrawShieldIcon(this.f_92986_.f_91074_);

            // HOTBAR is hidden only when the shield indicator also uses the hotbar and a shield
            // icon is due, so the shield icon takes the vanilla hotbar slot's place; otherwise the
            // vanilla hotbar indicator stays.
            if (value == AttackIndicatorStatus.HOTBAR && ImprovedCombatOptions.shieldIndicator == ShieldIndicatorStatus.HOTBAR && hasShield) {
                return AttackIndicatorStatus.OFF;
            }
            // CROSSHAIR is always suppressed while a player exists, because the TAIL handler
            // redraws the whole crosshair indicator itself.
            if (value == AttackIndicatorStatus.CROSSHAIR) {
                return AttackIndicatorStatus.OFF;
            }
        }
        return value;
    }

    /**
     * Runs after vanilla renderCrosshair finishes, so everything here is drawn on top of the
     * vanilla crosshair.
     */
    @Inject(method = "renderCrosshair", at = @At("TAIL"))
    private void improvedCombat$renderCrosshairCustom(GuiGraphics guiGraphics, CallbackInfo ci) {
        if (this.f_92986_.f_91066_.m_92176_().m_90612_() && this.f_92986_.f_91074_ != null) {
            // This return exits the whole handler, so every indicator below, including leap, dash,
            // cadence, Life Stealer and the bracket, appears only when the attack indicator option
            // is CROSSHAIR.
            if (this.f_92986_.f_91066_.m_232120_().m_231551_() != AttackIndicatorStatus.CROSSHAIR) return;

            Player player = this.f_92986_.f_91074_;
            boolean hasShield = improvedCombat$shouldDrawShieldIcon(player);
            boolean drawShieldCrosshair = ImprovedCombatOptions.shieldIndicator == ShieldIndicatorStatus.CROSSHAIR && hasShield;

            // Charge runs up to 2.0: below the configured threshold nothing is drawn, from the
            // threshold up to 2.0 the meter loads, and at 2.0 or above it counts as full.
            float charge = ((IPlayerCharge) player).improvedCombat$getTrueCharge(0);
            // Counts only a hit LivingEntity whose m_6084_() is true; the full-charge sprite needs
            // this, while the loading meter does not.
            boolean isLookingAtValidEntity = this.f_92986_.f_91076_ instanceof LivingEntity living && living.m_6084_();
            float threshold = Config.DAGGER_CHARGE_THRESHOLD.get().floatValue();
            // range is the width of the loading window; a threshold of 2.0 or more would make it
            // zero or negative, so it is clamped to 0.01 to keep the fill division finite, and
            // isLoading can never be true in that case anyway.
            float range = 2.0f - threshold;
            if (range <= 0) range = 0.01f;

            boolean isFullyCharged = charge >= 2.0f;
            boolean isLoading = charge >= threshold && charge < 2.0f;

            float rage = ((IRagePlayer) player).improvedCombat$getRage();
            boolean showRageBar = improvedCombat$shouldShowRageBar(player, rage);
            int daggerOffsetX = Config.INDICATOR_OFFSET_X.get();
            int daggerOffsetY = Config.INDICATOR_OFFSET_Y.get();
            int shieldOffsetX = Config.SHIELD_OFFSET_X.get();
            int shieldOffsetY = Config.SHIELD_OFFSET_Y.get();
            int rageOffsetX = Config.CLAWS_RAGE_INDICATOR_OFFSET_X.get();
            int rageOffsetY = Config.CLAWS_RAGE_INDICATOR_OFFSET_Y.get();

            // Shared anchor just below the crosshair: m_280206_()/2 - 7 + 16, so a value of 240
            // gives 129; the dagger, rage and shield rows all offset from it.
            int baseY = guiGraphics.m_280206_() / 2 - 7 + 16;
            int drawXDagger = guiGraphics.m_280182_() / 2 - 8 + daggerOffsetX;
            int indicatorY = baseY + daggerOffsetY;

            int rageTextX = guiGraphics.m_280182_() / 2 - 8 + rageOffsetX;
            // When the crosshair shield icon is drawn, the rage number drops 8 pixels so the two
            // do not overlap.
            int rageTextY = baseY + rageOffsetY + (drawShieldCrosshair ? 8 : 0);

            // The rage number is drawn before the inverted-blend block below, so it keeps normal
            // blending and its computed color.
            if (showRageBar) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                improvedCombat$drawRageBar(guiGraphics, rageTextX, rageTextY, rage);
                RenderSystem.disableBlend();
            }

            // The blend setup below runs only when something in this block will draw; a full
            // charge alone shows nothing unless a valid entity is targeted.
            if (drawShieldCrosshair || isLoading || (isLookingAtValidEntity && isFullyCharged)) {
                com.mojang.blaze3d.systems.RenderSystem.enableBlend();
                // Source factor ONE_MINUS_DST_COLOR with destination ONE_MINUS_SRC_COLOR inverts
                // the pixels beneath, so the shield and dagger sprites stay visible on both light
                // and dark backgrounds.
                com.mojang.blaze3d.systems.RenderSystem.blendFuncSeparate(
                        com.mojang.blaze3d.platform.GlStateManager.SourceFactor.ONE_MINUS_DST_COLOR,
                        com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR,
                        com.mojang.blaze3d.platform.GlStateManager.SourceFactor.ONE,
                        com.mojang.blaze3d.platform.GlStateManager.DestFactor.ZERO
                );

                if (drawShieldCrosshair) {
                    int drawXShield = guiGraphics.m_280182_() / 2 - 8 + shieldOffsetX;
                    // The shield icon sits a further 16 pixels below the dagger row before its own
                    // configured offset is applied.
                    int drawYShield = baseY + 16 + shieldOffsetY;
                    improvedCombat$drawShieldUI(guiGraphics, drawXShield, drawYShield, player, true);
                }

                ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

                if (isLookingAtValidEntity) {
                    if (isFullyCharged) {
                        guiGraphics.m_280218_(ICONS, drawXDagger, indicatorY, 68, 94, 16, 7);
                    } else if (isLoading) {
                        guiGraphics.m_280218_(ICONS, drawXDagger, indicatorY, 84, 94, 16, 7);
                        // With threshold 1.5 (range 0.5) and charge 1.75, fillRatio is 0.5 and
                        // fillWidth is (int)8.5 = 8 of at most 17 pixels; widths that truncate to
                        // 0 skip the overlay draw.
                        float fillRatio = (charge - threshold) / range;
                        int fillWidth = (int) (fillRatio * 17);
                        if (fillWidth > 0) guiGraphics.m_280218_(ICONS, drawXDagger, indicatorY, 100, 94, fillWidth, 4);
                    }
                } else if (isLoading) {
                    float fillRatio = (charge - threshold) / range;
                    int fillWidth = (int) (fillRatio * 17);
                    guiGraphics.m_280218_(ICONS, drawXDagger, indicatorY, 36, 94, 16, 4);
                    if (fillWidth > 0) guiGraphics.m_280218_(ICONS, drawXDagger, indicatorY, 52, 94, fillWidth, 4);
                }

                // Restores the default blend function after the inverted icons so the text
                // indicators below are not drawn inverted.
                com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
            }
            // Feral Leap cooldown / leap-ready indicator
            {
                int leapCooldown = ClientFeralLeapState.cooldownTicks;
                boolean leaping  = ClientFeralLeapState.isLeaping;
                // Shown while leaping, on cooldown, or with both claws held
                Player lp = this.f_92986_.f_91074_;
                // Recomputed in each block from both hands holding a ClawsItem, so the leap
                // indicator is always shown while dual-wielding claws, even with no cooldown.
                boolean dualClaw = lp != null
                        && lp.m_21205_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem
                        && lp.m_21206_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem;
                if (dualClaw || leaping || leapCooldown > 0) {
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    int offsetX = Config.FERAL_LEAP_INDICATOR_OFFSET_X.get();
                    int offsetY = Config.FERAL_LEAP_INDICATOR_OFFSET_Y.get();
                    int cx = guiGraphics.m_280182_() / 2 + offsetX;
                    int cy = guiGraphics.m_280206_() / 2 + offsetY;

                    String leapText;
                    int leapColor;
                    // Priority is leaping, then cooldown, then ready; the cooldown color follows
                    // FlashState.LEAP so the number can flash.
                    if (leaping) {
                        leapText  = "!";
                        leapColor = 0xFF88FF00;
                    } else if (leapCooldown > 0) {
                        // Converts ticks to whole seconds, rounding up at 20 ticks per second: 21
                        // ticks show 2, 20 show 1, and 1 shows 1, so the count never reads 0 while
                        // the cooldown lasts.
                        int secs = (int) Math.ceil(leapCooldown / 20.0);
                        leapText  = String.valueOf(secs);
                        leapColor = FlashState.LEAP.isWhite() ? 0xFFFFFFFF : 0xFF00FF88;
                    } else {
                        // Both ready branches draw the same glyph and differ only in color, which
                        // signals whether FeralLeapTargetTracker currently has a target.
                        if (FeralLeapTargetTracker.hasTarget()) {
                            leapText  = "▲";
                            leapColor = 0xFFFF3333;
                        } else {
                            leapText  = "▲";
                            leapColor = 0xFF00FF88; // ready, no target
                        }
                    }

                    // Text is centered horizontally on cx using the font's measured width; cy is
                    // the top edge, not the center.
                    int tw = this.f_92986_.f_91062_.m_92895_(leapText);
                    guiGraphics.m_280056_(this.f_92986_.f_91062_, leapText,
                            cx - tw / 2, cy, leapColor, true);

                    RenderSystem.disableBlend();
                }
            }

            // Dash cooldown / ready indicator (mirrored to the left)
            {
                int dashCooldown = ClientDashState.cooldownTicks;
                boolean waitingForGround = ClientDashState.waitingForGround;
                Player lp = this.f_92986_.f_91074_;
                boolean dualClaw = lp != null
                        && lp.m_21205_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem
                        && lp.m_21206_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem;
                // Unlike the leap block there is no "in progress" condition here, so
                // waitingForGround alone shows nothing unless claws are dual-wielded or a cooldown
                // is running.
                if (dualClaw || dashCooldown > 0) {
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    int offsetX = Config.FERAL_LEAP_INDICATOR_OFFSET_X.get();
                    int offsetY = Config.FERAL_LEAP_INDICATOR_OFFSET_Y.get();
                    // Reuses the Feral Leap offsets but subtracts offsetX, which mirrors the dash
                    // text across the screen center from the leap text.
                    int cx = guiGraphics.m_280182_() / 2 - offsetX;
                    int cy = guiGraphics.m_280206_() / 2 + offsetY;

                    String dashText;
                    int dashColor;
                    // waitingForGround outranks the cooldown number, and the cooldown color
                    // follows FlashState.DASH for flashing.
                    if (waitingForGround) {
                        dashText  = "»";
                        dashColor = 0xFFFF8800;
                    } else if (dashCooldown > 0) {
                        int secs = (int) Math.ceil(dashCooldown / 20.0);
                        dashText  = String.valueOf(secs);
                        dashColor = FlashState.DASH.isWhite() ? 0xFFFFFFFF : 0xFF00DDFF;
                    } else {
                        dashText  = "»";
                        dashColor = 0xFF00DDFF;
                    }

                    int tw = this.f_92986_.f_91062_.m_92895_(dashText);
                    guiGraphics.m_280056_(this.f_92986_.f_91062_, dashText,
                            cx - tw / 2, cy, dashColor, true);

                    RenderSystem.disableBlend();
                }
            }
            // Club Primal Cadence cooldown / ready indicator
            // Shown only when the player actually carries a primitive club.
            if (Config.CLUB_PRIMAL_CADENCE_INDICATOR_ENABLED.get()) {
                int cadenceCooldown = ClientClubState.cadenceCooldownTicks;
                Player lp = this.f_92986_.f_91074_;

                // Check whether the player has the primitive_club in the offhand or hotbar
                boolean hasClub = false;
                if (lp != null) {
                    // The club is looked up by registry name every frame, and the inventory scan
                    // is skipped when the lookup gives null.
                    net.minecraft.world.item.Item clubItem = net.minecraftforge.registries.ForgeRegistries.ITEMS
                            .getValue(new net.minecraft.resources.ResourceLocation("alexscaves", "primitive_club"));
                    if (clubItem != null) {
                        // Check offhand first (cheap)
                        if (lp.m_21206_().m_150930_(clubItem)) {
                            hasClub = true;
                        } else {
                            // Scan hotbar
                            for (int i = 0; i < 9 && !hasClub; i++) {
                                // Checks slots 0 to 8 and stops as soon as one matches; the
                                // offhand check before it avoids the loop in the common case.
                                if (lp.m_150109_().m_8020_(i).m_150930_(clubItem)) hasClub = true;
                            }
                        }
                    }
                }

                boolean cadenceBuffActive = ClientClubState.buffActive;
                boolean cadenceArmed = ClientClubState.armed;

                // Holding the club is not enough: a marker appears only while the cadence is
                // armed, the buff is active or a cooldown is running.
                if (hasClub && (cadenceArmed || cadenceBuffActive || cadenceCooldown > 0)) {
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    int offsetX = Config.CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_X.get();
                    int offsetY = Config.CLUB_PRIMAL_CADENCE_INDICATOR_OFFSET_Y.get();
                    int cx = guiGraphics.m_280182_() / 2 + offsetX;

                    boolean clawsActive = lp != null
                            && lp.m_21205_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem
                            && lp.m_21206_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem;
                    // clawRageTextY matches the rage number's row without the 8-pixel shield shift
                    // that rageTextY gets, so with a crosshair shield icon the two rows differ by
                    // 8 pixels.
                    int clawRageTextY = baseY + rageOffsetY;
                    // With claws in both hands, the cadence text moves onto the rage text's row,
                    // and its own Y offset is ignored. X still uses the cadence offset.
                    int cy = clawsActive ? clawRageTextY : (guiGraphics.m_280206_() / 2 + offsetY);

                    String cadenceText;
                    int cadenceColor;
                    // Armed outranks the buff, and the buff outranks the cooldown. The armed color
                    // toggles every 4 steps of flashTick: values 0 to 3 give the first color and 4
                    // to 7 the second.
                    if (cadenceArmed) {
                        boolean flashOn = (ClientClubState.flashTick / 4) % 2 == 0;
                        cadenceText  = "!";
                        cadenceColor = flashOn ? 0xFFFFFFFF : 0xFFFF8800;
                    } else if (cadenceBuffActive) {
                        cadenceText  = "✦";
                        cadenceColor = 0xFFFFDD00;
                    } else {
                        // Same rounding-up seconds as the leap and dash timers; this branch is
                        // only reached with cadenceCooldown above 0, so it never shows 0.
                        int secs = (int) Math.ceil(cadenceCooldown / 20.0);
                        cadenceText  = String.valueOf(secs);
                        cadenceColor = 0xFFFFAA00;
                    }

                    int tw = this.f_92986_.f_91062_.m_92895_(cadenceText);
                    guiGraphics.m_280056_(this.f_92986_.f_91062_, cadenceText,
                            cx - tw / 2, cy, cadenceColor, true);

                    RenderSystem.disableBlend();
                }
            }

            // ── Life Stealer efficiency bar ───────────────────────────────────────────
            // Shown while held in the main hand, or while in the hotbar with efficiency below 99%.
            if (LifeStealerConfig.HUD_BAR_ENABLED.get() && net.minecraftforge.fml.ModList.get().isLoaded("dungeonnowloading")) {
                // Reached only when the HUD bar is enabled in LifeStealerConfig and the
                // dungeonnowloading mod is loaded.
                Player lsPlayer = this.f_92986_.f_91074_;

                // Detect whether the player has a life_stealer in the main hand or hotbar
                boolean hasLifeStealer = false;
                boolean isHeld = false;
                if (lsPlayer != null) {
                    net.minecraft.world.item.Item lsItem = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                            new net.minecraft.resources.ResourceLocation(
                                    "dungeonnowloading", "life_stealer"));
                    if (lsItem != null) {
                        // The main hand is checked first; the hotbar scan runs only when the item
                        // is not held, and isHeld later picks the opacity.
                        isHeld = lsPlayer.m_21205_().m_150930_(lsItem);
                        if (isHeld) {
                            hasLifeStealer = true;
                        } else {
                            for (int i = 0; i < 9 && !hasLifeStealer; i++) {
                                if (lsPlayer.m_150109_().m_8020_(i).m_150930_(lsItem)) hasLifeStealer = true;
                            }
                        }
                    }
                }

                // The visibility result is stored in the static ClientLifeStealerState.barVisible
                // rather than a local, and is only updated while this branch runs. For example, in
                // the hotbar an efficiency of 0.985 shows the bar and 0.99 hides it, while holding
                // the item always shows it.
                float lsEfficiency = ClientLifeStealerState.efficiency;
                // Show when held, or when present and efficiency is below 99%
                ClientLifeStealerState.barVisible = hasLifeStealer && (isHeld || lsEfficiency < 0.99f);

                if (ClientLifeStealerState.barVisible) {
                    final int BAR_W  = 24;
                    final int BAR_H  = 7;
                    // Fill interior: x 3..20 (18 px), y 2..4 (3 px) inside the 24×7 frame
                    final int FILL_W = 18;
                    final int FILL_H = 3;

                    int barOffX  = LifeStealerConfig.HUD_BAR_OFFSET_X.get();
                    int barOffY  = LifeStealerConfig.HUD_BAR_OFFSET_Y.get();
                    // Centers the 24-pixel frame on m_280182_()/2 plus the offset, so with offset
                    // 0 it starts 12 pixels left of center.
                    int barLeft  = guiGraphics.m_280182_() / 2 + barOffX - BAR_W / 2;
                    int barTop   = guiGraphics.m_280206_() / 2 + barOffY;

                    // Opacity depends on whether the item is actually held vs passive (in hotbar)
                    float  opacity   = isHeld
                            ? LifeStealerConfig.HUD_OPACITY_HELD.get().floatValue()
                            : LifeStealerConfig.HUD_OPACITY_HOTBAR.get().floatValue();
                    // Opacity is clamped into 0 to 255 for the text alpha: 0.6 gives 153, and any
                    // value above 1.0 gives 255.
                    int    alphaInt  = Math.max(0, Math.min(255, (int)(opacity * 255)));

                    ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();
                    // The shader color applies opacity as a multiplier to the frame and fill
                    // sprites that follow; it stays set until reset below.
                    RenderSystem.setShaderColor(1f, 1f, 1f, opacity);

                    // ── Bar frame (24×7, u=92 v=101) ─────────────────────────────
                    guiGraphics.m_280218_(ICONS, barLeft, barTop, 92, 101, BAR_W, BAR_H);

                    // ── Fill (18×3, u=71 v=103, starts at barLeft+3, barTop+2) ──
                    int fillW = Math.max(0, Math.round(lsEfficiency * FILL_W));
                    // Fill width is efficiency times 18, rounded: 0.5 gives 9 and 1.0 gives 18. It
                    // starts 3 pixels right and 2 down inside the frame, and a width of 0 draws
                    // nothing.
                    if (fillW > 0) {
                        guiGraphics.m_280218_(ICONS, barLeft + 3, barTop + 2,
                                71, 103, fillW, FILL_H);
                    }

                    // ── Percentage text ───────────────────────────────────────────
                    // Drawn below the bar with the shader color reset to white;
                    // the bar opacity is carried in the text color's alpha instead.
                    if (LifeStealerConfig.HUD_PERCENT_ENABLED.get()) {
                        int pctOffX = LifeStealerConfig.HUD_PERCENT_OFFSET_X.get();
                        int pctOffY = LifeStealerConfig.HUD_PERCENT_OFFSET_Y.get();
                        // Rounds to the nearest percent, so 0.995 displays as 100% even though the
                        // hotbar visibility test treats it as below 0.99 only when it is under
                        // that value.
                        int percent = Math.round(lsEfficiency * 100f);
                        String pctText = percent + "%";
                        int tw = this.f_92986_.f_91062_.m_92895_(pctText);
                        // Centers the text under the bar's midpoint and places it 1 pixel below
                        // the 7-pixel frame, then applies the configured text offsets.
                        int tx = barLeft + BAR_W / 2 + pctOffX - tw / 2;
                        int ty = barTop  + BAR_H + 1 + pctOffY;
                        // Apply bar opacity to text color so it fades consistently
                        int textColor = (alphaInt << 24) | 0x00AA44AA;
                        // Reset shader color to white so font renders neutral
                        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                        guiGraphics.m_280056_(this.f_92986_.f_91062_, pctText,
                                tx, ty, textColor, true);
                    }

                    // Resets the shader color on every path, including when the percentage text is
                    // disabled, so later HUD drawing is not faded.
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    RenderSystem.disableBlend();
                }
            }

            // Dash charge bracket
            if (ClientDashLock.shouldDrawBracket()) {
                // Bracket alpha is clamped to 0 to 255 as with the Life Stealer text, then merged
                // into the alpha byte above the color bits.
                float  alpha    = ClientDashLock.getBracketAlpha();
                int    alphaInt = Math.max(0, Math.min(255, (int)(alpha * 255)));
                int    redColor = (alphaInt << 24) | 0x00FF0000;
                int    cx = guiGraphics.m_280182_() / 2;
                int    cy = guiGraphics.m_280206_() / 2;
                // Each corner is drawn by two calls: an arm l=5 long and t=2 thick along the
                // horizontal edge and one along the vertical edge. Corners sit s=12 from center,
                // so the bracket spans cx-12 to cx+12; the top-left pair covers cx-12..cx-7 by
                // cy-12..cy-10 and cx-12..cx-10 by cy-12..cy-7.
                int    s  = 12; // half-size
                int    t  = 2;  // bracket thickness
                int    l  = 5;  // bracket arm length
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                // Top-left
                guiGraphics.m_280509_(cx-s,   cy-s,   cx-s+l, cy-s+t, redColor);
                guiGraphics.m_280509_(cx-s,   cy-s,   cx-s+t, cy-s+l, redColor);
                // Top-right
                guiGraphics.m_280509_(cx+s-l, cy-s,   cx+s,   cy-s+t, redColor);
                guiGraphics.m_280509_(cx+s-t, cy-s,   cx+s,   cy-s+l, redColor);
                // Bottom-left
                guiGraphics.m_280509_(cx-s,   cy+s-t, cx-s+l, cy+s,   redColor);
                guiGraphics.m_280509_(cx-s,   cy+s-l, cx-s+t, cy+s,   redColor);
                // Bottom-right
                guiGraphics.m_280509_(cx+s-l, cy+s-t, cx+s,   cy+s,   redColor);
                guiGraphics.m_280509_(cx+s-t, cy+s-l, cx+s,   cy+s,   redColor);
                RenderSystem.disableBlend();
            }
        }
    }

    /**
     * Dual claws always show the rage number, even at zero rage. Otherwise it lingers only when
     * the linger option is on, rage is above 0, and a ClawsItem is in slots 0 to 8 or the offhand.
     */
    @Unique
    private boolean improvedCombat$shouldShowRageBar(Player player, float rage) {
        boolean dual = player.m_21205_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem
                && player.m_21206_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem;
        if (dual) {
            return true;
        }

        if (!Config.CLAWS_RAGE_INDICATOR_LINGER.get()) {
            return false;
        }
        if (rage <= 0) {
            return false;
        }

        // Returns on the first claw found in slots 0 to 8; the offhand is checked only after this
        // loop fails.
        for (int i = 0; i <= 8; i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem) {
                return true;
            }
        }

        return player.m_21206_().m_41720_() instanceof com.telrivio.improved_combat.claws.ClawsItem;
    }

    /**
     * Draws the rage value as centered text rather than a bar, flashing to a fixed color when
     * FlashState.RAGE reports white.
     */
    @Unique
    private void improvedCombat$drawRageBar(GuiGraphics guiGraphics, int x, int y, float rage) {
    // Rage is truncated, not rounded, so 42.9 shows as 42.
    String text = String.valueOf((int) rage);
    int color;
    if (FlashState.RAGE.isWhite()) {
      color = 0xFFFFFFFF; // white flash on Rage indicator
    } else {
      // Red falls slightly and green falls to zero as rage rises, with blue always 0. For rage 50,
      // t is 0.5, r is 208 and g is 48; for rage 100, r is 204 and g is 0.
      float t = rage / 100.0f;
      int r = (int) (212 + (-8 * t));
      int g = (int) (96 * (1.0f - t));
      color = (0xFF << 24) | (r << 16) | (g << 8);
    }
        // Centers the text on x+8, the middle of the 16-pixel cell that the other crosshair
        // indicators use.
        int centerX = x + 8;
        int textWidth = this.f_92986_.f_91062_.m_92895_(text);
        guiGraphics.m_280056_(this.f_92986_.f_91062_, text, centerX - textWidth / 2, y, color, true);
    }

    /**
     * Draws after vanilla renderHotbar so the shield icon sits beside the finished hotbar; it is
     * only drawn when m_91288_() is a Player.
     */
    @Inject(method = "renderHotbar", at = @At("TAIL"))
    private void improvedCombat$renderHotbarShield(float partialTick, GuiGraphics guiGraphics, CallbackInfo ci) {
        if (this.f_92986_.m_91288_() instanceof Player player) {
            if (ImprovedCombatOptions.shieldIndicator == ShieldIndicatorStatus.HOTBAR && improvedCombat$shouldDrawShieldIcon(player)) {
                // The icon goes 6 pixels right of the hotbar's right edge, at m_280182_()/2 + 91.
                // When m_5737_() is HumanoidArm.LEFT, it moves to the left side at m_280182_()/2 -
                // 113.
                int x = guiGraphics.m_280182_() / 2 + 91 + 6;
                if (player.m_5737_() == HumanoidArm.LEFT) {
                    x = guiGraphics.m_280182_() / 2 - 91 - 22;
                }
                // 20 pixels above the bottom edge; drawShieldUI then centers the hotbar sprite in
                // a 16x16 cell from here.
                int y = guiGraphics.m_280206_() - 20;
                improvedCombat$drawShieldUI(guiGraphics, x, y, player, false);
            }
        }
    }
}
