// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockSource: a dispenser's place (its output position) and level, SRG names; not the real class.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;

public interface BlockSource extends Position {
    ServerLevel m_7727_();
}
