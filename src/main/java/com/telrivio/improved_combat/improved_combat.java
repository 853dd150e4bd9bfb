/*
 * Registers the mod's content and setup work with Forge when the mod is constructed. The
 * constructor attaches four deferred registers and two common-setup listeners to the mod event
 * bus, registers the instance on the global Forge bus, and registers two COMMON configs. During
 * common setup, one listener queues packet registration. The other queues writes to fields of
 * vanilla Items constants and a replacement dispenser behaviour.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.lifestealer.LifeStealerConfig;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(improved_combat.MODID)
public class improved_combat {

    public static final String MODID = "improved_combat";

    public improved_combat() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        // The deferred registers must be attached to the mod bus here in the constructor, before
        // registry events fire; attached later, their entries would never be registered.
        EnchantmentInit.ENCHANTMENTS.register(modEventBus);
        SoundInit.SOUNDS.register(modEventBus);
        ItemInit.ITEMS.register(modEventBus);
        ParticleInit.PARTICLE_TYPES.register(modEventBus);
        modEventBus.addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);

        FMLJavaModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // The explicit file name keeps this spec in its own file, apart from the default-named
        // COMMON file that Config.SPEC uses.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LifeStealerConfig.SPEC, "improved_combat-lifestealer.toml");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(NetworkInit::registerPackets);
    }

    private void setup(final FMLCommonSetupEvent event) {
        // Shared vanilla Items constants and the dispenser registry are changed inside
        // enqueueWork, so the changes run as queued work rather than during parallel mod setup.
        event.enqueueWork(() -> {
            Items.f_42452_.f_41370_ = 64;
            Items.f_42589_.f_41370_ = 16;
            Items.f_42736_.f_41370_ = 16;
            Items.f_42739_.f_41370_ = 16;

            // Dispensers fire tridents that can be picked up again
            DispenserBlock.m_52672_(Items.f_42713_, new AbstractProjectileDispenseBehavior() {
                protected Projectile m_6895_(Level level, Position pos, ItemStack itemStack) {
                    // A new trident is built for each dispense, carrying a copy of the dispensed
                    // stack, and placed at the dispenser's output position.
                    ThrownTrident projectileEntity = new ThrownTrident(EntityType.f_20487_, level);
                    // The copy matters because the dispense behaviour shrinks the source stack
                    // after this method returns, and sharing that stack would change the trident's
                    // item too.
                    projectileEntity.f_37555_ = itemStack.m_41777_();
                    projectileEntity.m_6034_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
                    projectileEntity.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                    return projectileEntity;
                }
            });
        });
    }
}
