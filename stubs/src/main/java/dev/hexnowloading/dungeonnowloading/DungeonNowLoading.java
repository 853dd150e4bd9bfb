// Stand-in for Dungeon Now Loading's dev.hexnowloading.dungeonnowloading.DungeonNowLoading, the mod class: registers the
// Life Stealer on the mod bus, and drains health for its wielder from Forge's LivingDamageEvent; not the real class.
package dev.hexnowloading.dungeonnowloading;

import dev.hexnowloading.dungeonnowloading.item.LifeStealerItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("dungeonnowloading")
public class DungeonNowLoading {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dungeonnowloading");
    public static final RegistryObject<Item> LIFE_STEALER = ITEMS.register("life_stealer",
            () -> new LifeStealerItem(new Item.Properties()));

    public DungeonNowLoading() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.addListener(DungeonNowLoading::onLivingDamage);
    }

    // The damage a Life Stealer wielder deals heals them while it is being dealt.
    private static void onLivingDamage(LivingDamageEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker.m_21205_().m_150930_(LIFE_STEALER.get())) {
            LifeStealerItem.healthDrain(attacker, event.getAmount());
        }
    }
}
