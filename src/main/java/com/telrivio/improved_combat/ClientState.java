/*
 * Holds the client-only auto-attack and crouch-block toggles and persists them in a properties
 * file in the config folder. The static initializer loads them the first time the class is used,
 * and save writes both keys back.
 */
package com.telrivio.improved_combat;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

public class ClientState {
    public static boolean isAutoAttackEnabled = true;
    public static boolean isCrouchBlockEnabled = true;

    // Stored inside the normal config folder
    private static final File CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("improved_combat_client.properties").toFile();

    static {
        // Loading here means the fields already hold the file's values before any other code reads
        // them.
        load();
    }

    public static void load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                Properties props = new Properties();
                props.load(reader);
                // A missing key falls back to true, while any stored text other than "true" (in
                // any case) reads as false.
                isAutoAttackEnabled = Boolean.parseBoolean(props.getProperty("isAutoAttackEnabled", "true"));
                isCrouchBlockEnabled = Boolean.parseBoolean(props.getProperty("isCrouchBlockEnabled", "true"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Creates the file with the default values when it doesn't exist yet
            save();
        }
    }

    public static void save() {
        // Rewrites the whole file with both current values each time.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            Properties props = new Properties();
            props.setProperty("isAutoAttackEnabled", String.valueOf(isAutoAttackEnabled));
            props.setProperty("isCrouchBlockEnabled", String.valueOf(isCrouchBlockEnabled));
            props.store(writer, "Improved Combat Client UI Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
