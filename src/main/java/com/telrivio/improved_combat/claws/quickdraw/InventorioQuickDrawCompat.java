package com.telrivio.improved_combat.claws.quickdraw;

import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Reflection bridge to Inventorio for the Quick Draw system.
 * Resolves method/field handles on first use and caches them.
 */
public final class InventorioQuickDrawCompat {

  /**
   * Checked once at class load. When false, getAddon returns null before any reflection runs, and
   * the other accessors then get a null addon.
   */
  private static final boolean LOADED = ModList.get().isLoaded("inventorio");

  private InventorioQuickDrawCompat() {
  }

  public static boolean isLoaded() {
    return LOADED;
  }

  // ----- cached handles -------------------------------------------------

  private static volatile boolean resolved = false;

  private static Field addonField;

  private static Field utilityBeltField;

  private static Field selectedUtilityField;

  private static Method networkingGetInstance;
  private static Method s2cSelectUtilitySlot;

  /**
   * Double-checked lookup. resolved is volatile, so threads that see it true also see the plain
   * handle fields written inside the lock.
   */
  private static void ensureResolved() {
    if (resolved) {
      return;
    }
    synchronized (InventorioQuickDrawCompat.class) {
      if (resolved) {
        return;
      }
      try {
        // Player.inventorioAddon is added by Inventorio; look it up on Player.
        Class<?> playerClass = Class.forName("net.minecraft.world.entity.player.Player");
        // findField also searches superclasses. Without this field nothing else can be read, so
        // the other handles are not looked up.
        addonField = findField(playerClass, "inventorioAddon");
        if (addonField == null) {
          throw new IllegalStateException("inventorioAddon field not found on Player");
        }

        // addon.utilityBelt / selectedUtility
        Class<?> addonClass = addonField.getType();
        utilityBeltField = findField(addonClass, "utilityBelt");
        selectedUtilityField = findField(addonClass, "selectedUtility");

        // InventorioNetworking static getInstance()
        // addonClass lives in a .player. subpackage — strip back to base package
        String addonClassName = addonClass.getName();
        // Relies on the addon class name containing ".player.". If it does not, lastIndexOf gives
        // -1, substring throws, and the networking handles stay null.
        int dotPlayer = addonClassName.lastIndexOf(".player.");
        String basePackage = addonClassName.substring(0, dotPlayer);
        String networkingClassName = basePackage + ".packet.InventorioNetworking";
        Class<?> networkingClass = Class.forName(networkingClassName);
        networkingGetInstance = networkingClass.getMethod("getInstance");

        // s2cSelectUtilitySlot(ServerPlayerEntity-or-ServerPlayer player)
        Class<?> serverPlayerClass;
        // Falls back to the alternate server player class name, so the method lookup works under
        // either naming.
        try {
          serverPlayerClass = Class.forName("net.minecraft.server.level.ServerPlayer");
        } catch (ClassNotFoundException ex) {
          serverPlayerClass = Class.forName("net.minecraft.server.network.ServerPlayerEntity");
        }
        s2cSelectUtilitySlot = networkingClass.getMethod("s2cSelectUtilitySlot", serverPlayerClass);

      } catch (Exception ignored) {
        // resolution failed — unresolved handles stay null, methods return null/-1
      }

      // Set even after a failure, so a partial resolution keeps whatever handles were found and is
      // never retried.
      resolved = true;
    }
  }

  /**
   * Makes the found field accessible. Returns null when no class in the hierarchy declares it.
   */
  private static @Nullable Field findField(Class<?> clazz, String name) {
    Class<?> c = clazz;
    while (c != null) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException ignored) {
        c = c.getSuperclass();
      }
    }
    return null;
  }

  // ----- public API -----------------------------------------------------

  /** Returns the Inventorio addon object for this player, or null. */
  public static @Nullable Object getAddon(Player player) {
    if (!LOADED) return null;
    ensureResolved();
    if (addonField == null) return null;
    try {
      return addonField.get(player);
    } catch (Exception e) {
      return null;
    }
  }

  /** Returns the utilityBelt list from the addon, or null. */
  @SuppressWarnings("unchecked")
  public static @Nullable List<ItemStack> getUtilityBelt(Object addon) {
    // Does not call ensureResolved, so the handle is only set once getAddon has run at least once.
    if (addon == null || utilityBeltField == null) return null;
    try {
      return (List<ItemStack>) utilityBeltField.get(addon);
    } catch (Exception e) {
      return null;
    }
  }

  /** Returns selectedUtility index from the addon, or -1. */
  public static int getSelectedUtility(Object addon) {
    if (addon == null || selectedUtilityField == null) return -1;
    try {
      return selectedUtilityField.getInt(addon);
    } catch (Exception e) {
      return -1;
    }
  }

  /** Sets selectedUtility index on the addon, clamped to 0..7. */
  public static void setSelectedUtility(Object addon, int index) {
    if (addon == null || selectedUtilityField == null) return;
    try {
      // Clamped to 0..7. For example, 9 becomes 7 and -1 becomes 0.
      int clamped = Math.max(0, Math.min(7, index));
      selectedUtilityField.setInt(addon, clamped);
    } catch (Exception ignored) {
      // best effort
    }
  }

  /** Returns the utility belt size clamped to 1..8, or 8 if the belt is unavailable. */
  public static int getUtilityBeltSize(Object addon) {
    List<ItemStack> belt = getUtilityBelt(addon);
    // For example, a 12-entry belt reports 8 and an empty belt reports 1.
    return (belt != null) ? Math.max(1, Math.min(8, belt.size())) : 8;
  }

  /**
   * Sends the select-utility packet via InventorioNetworking.s2cSelectUtilitySlot(player)
   * when available, then broadcasts the player's offhand item.
   */
  public static void sendSelectUtilityS2C(Player player) {
    // Non-server players get neither packet.
    if (!(player instanceof ServerPlayer serverPlayer)) return;

    // Not resolved here either: if getAddon has never run, these handles are null and only the
    // equipment packet goes out.
    if (networkingGetInstance != null && s2cSelectUtilitySlot != null) {
      try {
        Object networking = networkingGetInstance.invoke(null);
        if (networking != null) {
          s2cSelectUtilitySlot.invoke(networking, serverPlayer);
        }
      } catch (Exception ignored) {
        // best effort
      }
    }

    // Send the server-side offhand item to the player and everyone tracking them.
    ItemStack newOffhand = serverPlayer.m_21206_();
    // Sent even when the Inventorio call was skipped or threw.
    ClientboundSetEquipmentPacket equipPacket =
        new ClientboundSetEquipmentPacket(
            serverPlayer.m_19879_(),
            List.of(Pair.<EquipmentSlot, ItemStack>of(
                EquipmentSlot.OFFHAND, newOffhand)));
    ((ServerLevel) serverPlayer.m_9236_())
        .m_7726_().m_8394_(serverPlayer, equipPacket);
  }
}
