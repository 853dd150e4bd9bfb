package com.telrivio.improved_combat.claws.quickdraw;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Debug logger for the Quick Draw system (Inventorio utility-belt auto-equip).
 *
 * Writes timestamped lines to logs/improved_combat/quickdraw_debug.log (created fresh each
 * session). The file handle is opened lazily on the first log() call.
 * The file is flushed on every write.
 */
public final class QuickDrawDebugLog {

    /**
     * Only touched inside synchronized static methods, so the class lock guards it.
     */
    private static PrintWriter writer;

    /**
     * Once set, no further attempt to open the file is made this session.
     */
    private static boolean failed;

    private QuickDrawDebugLog() {
    }

    private static synchronized void ensureOpen() {
        if (writer != null || failed) {
            return;
        }
        try {
            Path dir = FMLPaths.GAMEDIR.get().resolve("logs").resolve("improved_combat");
            Files.createDirectories(dir);
            Path file = dir.resolve("quickdraw_debug.log");
            // TRUNCATE_EXISTING empties the previous session's log.
            Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            // Autoflush is on, so each println is flushed and lines survive an abrupt exit.
            writer = new PrintWriter(w, true);
            writer.println("=== Improved Combat — Quick Draw debug log — session start ===");
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }
    }

    /** Write one timestamped, thread-labelled diagnostic line to the file. */
    public static synchronized void log(String message) {
        ensureOpen();
        // If opening failed, messages are dropped without error.
        if (writer == null) {
            return;
        }
        writer.println(System.currentTimeMillis() + " [" + Thread.currentThread().getName()
                + "] " + message);
    }

    /** Convenience: substitutes successive {@code {}} placeholders in {@code fmt} with {@code args}. */
    public static void log(String fmt, Object... args) {
        // Extra args are ignored and extra placeholders stay literal, e.g. ("a {} b {}", 1) gives
        // "a 1 b {}". The search restarts from the front, so an argument whose text contains "{}"
        // takes the next argument. A null arg prints as "null".
        String msg = fmt;
        for (Object arg : args) {
            int idx = msg.indexOf("{}");
            if (idx == -1) {
                break;
            }
            msg = msg.substring(0, idx) + arg + msg.substring(idx + 2);
        }
        log(msg);
    }
}
