// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A loaded chunk, per column: the top block, the top Y, the ocean floor Y and the biome (index z*16+x). */
public class LevelChunk {
    private final ChunkPos pos;
    private final int minY;
    private final BlockState[] top;
    private final int[] topY, floorY;
    private final Holder<Biome>[] biomes;

    public LevelChunk(ChunkPos pos, int minY, BlockState[] top, int[] topY, int[] floorY, Holder<Biome>[] biomes) {
        this.pos = pos; this.minY = minY; this.top = top; this.topY = topY; this.floorY = floorY; this.biomes = biomes;
    }

    /** The Y of the top block of that heightmap. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        return type == Heightmap.Types.WORLD_SURFACE ? topY[z * 16 + x] : floorY[z * 16 + x];
    }

    public ChunkPos m_7697_() { return pos; }
    public int m_141937_() { return minY; }

    public BlockState m_8055_(BlockPos p) {
        int o = (p.getZ() & 15) * 16 + (p.getX() & 15);
        if (p.getY() > topY[o]) return Blocks.AIR.m_49966_();
        if (p.getY() == topY[o]) return top[o];
        // Below the top: water down to the floor, then stone; Minecraft stores real blocks.
        return p.getY() > floorY[o] ? Blocks.f_49990_.m_49966_() : Blocks.f_50069_.m_49966_();
    }

    public Holder<Biome> m_203495_(int qx, int qy, int qz) { return biomes[((qz & 3) * 4) * 16 + (qx & 3) * 4]; }
}
