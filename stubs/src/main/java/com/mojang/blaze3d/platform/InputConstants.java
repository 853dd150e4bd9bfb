// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants: key identities and a held-key set instead of GLFW; not the real class.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    /** Keys the stand-in keyboard holds down (GLFW key codes); stands in for polling the window. */
    public static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {
    }

    public static boolean m_84830_(long window, int key) {
        return HELD.contains(key);
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key m_84895_(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}
