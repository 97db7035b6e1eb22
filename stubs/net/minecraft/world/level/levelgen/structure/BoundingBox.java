// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int m_162395_, int minY, int m_162398_, int m_162399_, int m_162400_, int m_162401_) {
}
