// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: down state and click count, SRG names; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<InputConstants.Key, KeyMapping> f_90810_ = new HashMap<>();
    private final InputConstants.Key f_90816_;
    boolean f_90817_;
    private int f_90818_;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.f_90816_ = type.m_84895_(keyCode);
        f_90810_.put(f_90816_, this);
    }

    /** A press of the key: one more click to consume. */
    public static void m_90835_(InputConstants.Key key) {
        KeyMapping mapping = f_90810_.get(key);
        if (mapping != null) {
            ++mapping.f_90818_;
        }
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        KeyMapping mapping = f_90810_.get(key);
        if (mapping != null) {
            mapping.m_7249_(down);
        }
    }

    /** Releases every toggle key (vanilla does this when the player respawns). */
    public static void m_289723_() {
        for (KeyMapping mapping : f_90810_.values()) {
            if (mapping instanceof ToggleKeyMapping toggle) {
                toggle.m_289748_();
            }
        }
    }

    public boolean m_90857_() {
        return f_90817_;
    }

    public boolean m_90859_() {
        if (f_90818_ == 0) {
            return false;
        }
        --f_90818_;
        return true;
    }

    public InputConstants.Key getKey() {
        return f_90816_;
    }

    public void m_7249_(boolean down) {
        f_90817_ = down;
    }
}
