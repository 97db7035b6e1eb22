// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Draws from the source it wraps. */
public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) { super(0L); this.source = source; }

    @Override public void setSeed(long seed) { source.setSeed(seed); }
    @Override public long nextLong() { return source.nextLong(); }
    @Override public int m_188503_(int bound) { return source.m_188503_(bound); }

    /** Seeds from the level seed and the chunk, as large features (structure starts) are drawn. */
    public void m_190068_(long seed, int cx, int cz) {
        setSeed(seed);
        long a = nextLong(), b = nextLong();
        setSeed((long) cx * a ^ (long) cz * b ^ seed);
    }
}
