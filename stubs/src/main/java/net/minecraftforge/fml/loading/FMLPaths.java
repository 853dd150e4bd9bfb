// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLPaths: game dir from system property standin.gamedir (default run/), created on first use; not the real class.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path dir = Path.of(System.getProperty("standin.gamedir", "run")).toAbsolutePath().resolve(relative);
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
