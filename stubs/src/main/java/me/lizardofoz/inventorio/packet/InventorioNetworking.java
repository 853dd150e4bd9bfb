// Stand-in for Inventorio's me.lizardofoz.inventorio.packet.InventorioNetworking: the server-to-client selected-utility
// message, delivered to the single-player client in the same JVM; not the real class.
package me.lizardofoz.inventorio.packet;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class InventorioNetworking {
    private static final InventorioNetworking INSTANCE = new InventorioNetworking();

    public static InventorioNetworking getInstance() {
        return INSTANCE;
    }

    public void s2cSelectUtilitySlot(ServerPlayer player) {
        Minecraft.m_91087_().f_91074_.inventorioAddon.selectedUtility = player.inventorioAddon.selectedUtility;
    }
}
