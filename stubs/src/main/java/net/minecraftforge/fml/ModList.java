// Stand-in for Forge 47's net.minecraftforge.fml.ModList: loaded ids are forge, minecraft, improved_combat and those in system property standin.mods (comma-separated, read at each call); not the real class.
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> BASE = Set.of("forge", "minecraft", "improved_combat");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return BASE.contains(modId) || Arrays.stream(System.getProperty("standin.mods", "").split(","))
                .map(String::trim).anyMatch(modId::equals);
    }
}
