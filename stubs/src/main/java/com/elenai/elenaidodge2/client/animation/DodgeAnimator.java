// Stand-in for Elenai Dodge 2's com.elenai.elenaidodge2.client.animation.DodgeAnimator: only the dodge directions; not the real class.
package com.elenai.elenaidodge2.client.animation;

public class DodgeAnimator {
    public enum DodgeDirection {
        FORWARD, BACKWARD, LEFT, RIGHT
    }
}
