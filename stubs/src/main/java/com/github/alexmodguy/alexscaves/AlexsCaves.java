// Stand-in for Alex's Caves' com.github.alexmodguy.alexscaves.AlexsCaves, the mod class: registers the primitive club on
// the mod bus; not the real class.
package com.github.alexmodguy.alexscaves;

import com.github.alexmodguy.alexscaves.server.item.PrimitiveClubItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("alexscaves")
public class AlexsCaves {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "alexscaves");
    public static final RegistryObject<Item> PRIMITIVE_CLUB = ITEMS.register("primitive_club",
            () -> new PrimitiveClubItem(new Item.Properties()));

    public AlexsCaves() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
