// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.GlStateManager: only the blend factor enums; not the real class.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SourceFactor {
        ONE, ONE_MINUS_DST_COLOR, ZERO
    }

    public enum DestFactor {
        ONE_MINUS_SRC_COLOR, ZERO
    }
}
