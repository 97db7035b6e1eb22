package dev.ralberel;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** Procedural surface sampling from the server's worldgen: interpolated terrain height, a surface block per
 *  biome, and an approximated leaf canopy for treed biomes (leaf block and height painted over the ground). */
final class Sampler {
    final BlockState[] top = new BlockState[256];
    final int[] height = new int[256];      // what's painted: leaf-top under canopy, else = floor
    final boolean[] water = new boolean[256];
    final ResourceKey<Biome>[] biome = new ResourceKey[256];
    final int[] floor = new int[256];       // true (ocean-floor) column, for the in-map height shading

    static void sample(ServerLevel lvl, int cx, int cz, Sampler out, int step) {
        ChunkGenerator gen = lvl.m_7726_().m_8481_();
        RandomState rs = lvl.m_7726_().m_214994_();
        int seaY = gen.m_6337_();
        // Column height via FastHeight when it can be built for this generator, else getBaseHeight.
        FastHeight fast = fastFor(lvl, gen, rs);

        // Number of sample nodes per side, including the edge of the next chunk. Example: step 8
        // gives 3 nodes at 0, 8 and 16, so the bilinear pass has a right and bottom neighbour.
        int n = 16 / step + 1;
        int[] h = new int[n * n];
        BlockState[] bs = new BlockState[n * n];
        boolean[] w = new boolean[n * n];
        BlockState[] lf = new BlockState[n * n];     // leaf block at this node (null = open ground)
        int[] dn = new int[n * n];
        ResourceKey<Biome>[] bk = new ResourceKey[n * n];

        for (int j = 0; j < n; j++) for (int i = 0; i < n; i++) {
            int x = (cx << 4) + i * step, z = (cz << 4) + j * step;
            int y = fast != null ? fast.surface(x, z)
                    : gen.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, lvl, rs) - 1;
            // Biome lookups use quart coordinates (block >> 2), the grid the biome source is
            // defined on.
            Holder<Biome> b = gen.m_62218_().m_203407_(x >> 2, y >> 2, z >> 2, rs.m_224579_());
            boolean under = y < seaY;
            h[j * n + i] = y;
            w[j * n + i] = under;
            bs[j * n + i] = block(b, y, seaY, under);
            bk[j * n + i] = b.m_203543_().orElse(Biomes.f_48202_);
            if (!under) {
                Object[] t = trees(b);
                if (t != null) { lf[j * n + i] = (BlockState) t[0]; dn[j * n + i] = (int) t[1]; }
            }
        }

        // Per-block bilinear between the n nodes, then a deterministic canopy pass per block.
        for (int dz = 0; dz < 16; dz++) for (int dx = 0; dx < 16; dx++) {
            // Clamps to n-2 so i0+1 and j0+1 stay inside the grid.
            int i0 = Math.min(dx / step, n - 2), j0 = Math.min(dz / step, n - 2);
            float fx = (float) (dx - i0 * step) / step;
            float fz = (float) (dz - j0 * step) / step;
            float top = h[j0 * n + i0] * (1 - fx) + h[j0 * n + i0 + 1] * fx;
            float bot = h[(j0 + 1) * n + i0] * (1 - fx) + h[(j0 + 1) * n + i0 + 1] * fx;
            // Height is interpolated, but water, block, biome and leaves come from the nearest
            // node, since discrete values cannot be blended.
            int ni = fx >= 0.5f ? i0 + 1 : i0, nj = fz >= 0.5f ? j0 + 1 : j0;
            int o = dz * 16 + dx;
            int floor = Math.round(top * (1 - fz) + bot * fz);
            out.floor[o] = floor;
            out.water[o] = w[nj * n + ni];
            // Water columns show sea level, while floor keeps the true bottom for shading.
            out.height[o] = out.water[o] ? seaY : floor;
            out.top[o] = bs[nj * n + ni];
            out.biome[o] = bk[nj * n + ni];
            // Each 4x4-block cell is either canopy or open ground, decided by a hash of the cell
            // against the biome's density, so trees show as scattered clumps.
            BlockState leaf = lf[nj * n + ni];
            if (leaf != null && !out.water[o]) {
                int X = (cx << 4) + dx, Z = (cz << 4) + dz;
                // The hash uses only the 4-block cell, so each cell is wholly canopy or wholly
                // open, and the result does not depend on which chunk or thread samples it.
                int hh = (X >> 2) * 73856093 ^ (Z >> 2) * 19349663;          // 4-block cells
                hh = (hh ^ (hh >>> 13)) * 1274126177; hh ^= hh >>> 16;
                // Masks the sign bit so % 100 gives 0-99, compared with the density percentage.
                if (((hh >>> 4) & 0x7FFFFFFF) % 100 < dn[nj * n + ni]) {
                    out.top[o] = leaf;
                    out.height[o] = floor + 5 + ((hh >>> 12) & 3);           // + trunk height
                }
            }
        }
        // Order matters: the compat pass and then the structures overwrite what the biome and
        // canopy pass painted.
        LostCitiesCompat.apply(lvl, cx, cz, out);
        paintStructures(out, cx, cz);
    }

    /** {leafBlock, density%} for treed biomes, null for treeless ones. */
    private static Object[] trees(Holder<Biome> b) {
        if (b.m_203565_(Biomes.f_48151_)) return new Object[]{Blocks.f_50055_.m_49966_(), 80};
        if (b.m_203565_(Biomes.f_48149_) || b.m_203565_(Biomes.f_186762_)) return new Object[]{Blocks.f_50052_.m_49966_(), 50};
        if (b.m_203565_(Biomes.f_48205_) || b.m_203565_(Biomes.f_48179_)) return new Object[]{Blocks.f_50050_.m_49966_(), 45};
        if (b.m_203565_(Biomes.f_48222_) || b.m_203565_(Biomes.f_48197_)) return new Object[]{Blocks.f_50053_.m_49966_(), 75};
        if (b.m_203565_(Biomes.f_186769_)) return new Object[]{Blocks.f_50053_.m_49966_(), 30};
        if (b.m_203565_(Biomes.f_48206_) || b.m_203565_(Biomes.f_48152_) || b.m_203565_(Biomes.f_186763_)
                || b.m_203565_(Biomes.f_186764_) || b.m_203565_(Biomes.f_186767_)) return new Object[]{Blocks.f_50051_.m_49966_(), 40};
        if (b.m_203565_(Biomes.f_186755_)) return new Object[]{Blocks.f_50051_.m_49966_(), 25};
        if (b.m_203565_(Biomes.f_48157_) || b.m_203565_(Biomes.f_48158_) || b.m_203565_(Biomes.f_186768_)) return new Object[]{Blocks.f_50054_.m_49966_(), 8};
        if (b.m_203565_(Biomes.f_48207_)) return new Object[]{Blocks.f_50050_.m_49966_(), 20};
        if (b.m_203565_(Biomes.f_220595_)) return new Object[]{Blocks.f_220838_.m_49966_(), 40};
        if (b.m_203565_(Biomes.f_271432_)) return new Object[]{Blocks.f_271115_.m_49966_(), 30};
        if (b.m_203565_(Biomes.f_48202_) || b.m_203565_(Biomes.f_48176_) || b.m_203565_(Biomes.f_186754_)) return new Object[]{Blocks.f_50050_.m_49966_(), 1};
        return null;
    }

    /** Tracked structure blocks on top. Only paints where the structure's top reaches at least
     *  3 blocks below the sampled ground. */
    static void paintStructures(Sampler out, int cx, int cz) {
        Collection<Structures.Painted> list = Structures.enabled ? Structures.at(cx, cz) : null;
        if (list == null) return;
        for (Structures.Painted p : list)
            for (int z = Math.max(p.minZ(), cz << 4); z <= Math.min(p.maxZ(), (cz << 4) + 15); z++)
                for (int x = Math.max(p.minX(), cx << 4); x <= Math.min(p.maxX(), (cx << 4) + 15); x++) {
                    int o = (z & 15) * 16 + (x & 15);
                    int groundY = out.height[o];
                    // Paints only when the structure's top is no more than 3 blocks below the
                    // painted height. Painted height never drops, and the column stops counting as
                    // water.
                    if (p.topY() >= groundY - 3) { out.top[o] = p.state(); out.height[o] = Math.max(groundY, p.topY()); out.water[o] = false; }
                }
    }

    private static volatile RandomState fastRs;
    private static volatile FastHeight fastH;

    /** FastHeight for this world's generator (null -> fall back to getBaseHeight). Built once per
     *  RandomState and rebuilt when it changes. */
    private static FastHeight fastFor(ServerLevel lvl, ChunkGenerator gen, RandomState rs) {
        if (!(gen instanceof NoiseBasedChunkGenerator)) return null;
        // Double-checked lock: only one thread builds FastHeight per RandomState, and others reuse
        // it without locking.
        if (fastRs != rs) synchronized (Sampler.class) {
            if (fastRs != rs) {
                try { fastH = FastHeight.of(rs, lvl.m_141937_(), lvl.m_151558_()); }
                catch (Throwable t) { RalbeRel.LOG.warn("FastHeight unavailable, using getBaseHeight", t); fastH = null; }
                // fastRs is written after fastH, so a reader that sees the new fastRs without
                // locking also sees the matching fastH.
                fastRs = rs;   // publish after fastH
            }
        }
        return fastH;
    }

    private static BlockState block(Holder<Biome> b, int y, int sea, boolean underwater) {
        if (b.m_203565_(Biomes.f_48203_) || b.m_203656_(BiomeTags.f_207604_)) return Blocks.f_49992_.m_49966_();
        // Underwater surfaces more than 20 blocks below sea level, or in deep ocean biomes, get
        // gravel; shallower ones get sand.
        if (underwater) return !b.m_203656_(BiomeTags.f_207602_) && y >= sea - 20
                ? Blocks.f_49992_.m_49966_() : Blocks.f_49994_.m_49966_();
        if (b.m_203656_(BiomeTags.f_207607_)) return Blocks.f_49993_.m_49966_();
        if (b.m_203565_(Biomes.f_186761_) || b.m_203565_(Biomes.f_48152_) || b.m_203565_(Biomes.f_186757_)
            || b.m_203565_(Biomes.f_186756_) || b.m_203565_(Biomes.f_186755_) || b.m_203565_(Biomes.f_48182_)) return Blocks.f_50127_.m_49966_();
        if (b.m_203565_(Biomes.f_48215_)) return Blocks.f_50195_.m_49966_();
        if (b.m_203656_(BiomeTags.f_207606_) && y > 110) return Blocks.f_50069_.m_49966_();
        if (b.m_203565_(Biomes.f_186760_) || b.m_203565_(Biomes.f_186759_)) return Blocks.f_50069_.m_49966_();
        return Blocks.f_50440_.m_49966_();
    }
}
