// Stand-in for Forge 47's net.minecraftforge.fml.ModList: loaded ids are forge, minecraft, improved_combat and those in system property standin.mods (comma-separated); not the real class.
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new HashSet<>(Set.of("forge", "minecraft", "improved_combat"));

    private ModList() {
        Arrays.stream(System.getProperty("standin.mods", "").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).forEach(ids::add);
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
