// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    private final Random random;

    public LegacyRandomSource(long seed) { random = new Random(seed); }

    @Override public void setSeed(long seed) { random.setSeed(seed); }
    @Override public long nextLong() { return random.nextLong(); }
    @Override public int m_188503_(int bound) { return random.nextInt(bound); }
}
