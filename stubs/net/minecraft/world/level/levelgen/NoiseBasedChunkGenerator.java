// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final int seaLevel;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, int seaLevel) { super(biomeSource); this.seaLevel = seaLevel; }

    @Override public int m_6337_() { return seaLevel; }

    /** Walks down the column's final density to the first solid block. */
    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Ignores type; in Minecraft water counts toward WORLD_SURFACE, here it never does.
        DensityFunction fin = random.m_224578_().f_209391_();
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--)
            if (fin.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0) return y + 1;
        return level.m_141937_();
    }
}
