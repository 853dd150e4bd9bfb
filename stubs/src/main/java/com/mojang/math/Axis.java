// Stand-in for Minecraft 1.20.1's com.mojang.math.Axis: a rotation is an axis and an angle (no JOML); not the real class.
package com.mojang.math;

import com.mojang.blaze3d.vertex.PoseStack;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = radians -> new PoseStack.Rotation(1f, 0f, 0f, radians);
    Axis f_252436_ = radians -> new PoseStack.Rotation(0f, 1f, 0f, radians);

    PoseStack.Rotation m_252961_(float radians);

    default PoseStack.Rotation m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180f));
    }
}
