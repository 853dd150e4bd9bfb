// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
