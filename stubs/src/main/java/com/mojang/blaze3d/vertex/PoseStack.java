// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.PoseStack: a stack of 4x4 row-major matrices (no JOML); not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** The current pose matrix, row-major. */
    public float[] pose() {
        return poses.peek();
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252880_(float x, float y, float z) {
        mul(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    public void m_252781_(Rotation r) {
        float c = (float) Math.cos(r.radians()), s = (float) Math.sin(r.radians()), t = 1 - c;
        float x = r.x(), y = r.y(), z = r.z();
        mul(new float[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    private void mul(float[] m) {
        float[] p = poses.peek();
        float[] out = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    out[i * 4 + j] += p[i * 4 + k] * m[k * 4 + j];
                }
            }
        }
        System.arraycopy(out, 0, p, 0, 16);
    }

    /** A rotation by an angle about a unit axis; stands in for JOML's Quaternionf. */
    public record Rotation(float x, float y, float z, float radians) {
    }
}
