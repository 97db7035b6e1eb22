// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new LegacyRandomSource(seed); }

    void setSeed(long seed);
    long nextLong();
    int m_188503_(int bound);
}
