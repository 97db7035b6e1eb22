package dev.ralberel;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

final class MapData {
    // Pixel data partitioned into 512px world regions, 32x32 chunks each.
    static final int RPX = 512;

    static final class Region {
        final int rx, rz;
        final NativeImage img;
        final DynamicTexture tex;
        final ResourceLocation id;
        boolean dirty;
        /** true once pixels changed and await a disk write --
         *  tracked apart from `dirty`, which the GPU upload clears. */
        boolean saveDirty;
        /**
         * Per chunk state: 0 unknown, 1 sampled, 2 loaded, 3 shared from the server; index is
         * z*32+x.
         */
        final byte[] flags = new byte[1024]; // 32x32 chunks

        Region(int rx, int rz) {
            this(rx, rz, new NativeImage(NativeImage.Format.RGBA, RPX, RPX, true));
        }

        Region(int rx, int rz, NativeImage image) {
            this.rx = rx; this.rz = rz;
            img = image;
            tex = new DynamicTexture(img);
            id = new ResourceLocation("ralberel", "region/" + rx + "_" + rz);
            // Registering under the same id as an existing region would replace that texture.
            Minecraft.m_91087_().m_91097_().m_118495_(id, tex);
            // crisp pixels, no edge smearing
            try { tex.m_117960_(false, false); } catch (Throwable ignored) {}
        }
    }

    /** region coord -> atlas */
    static final Map<Long, Region> REGIONS = new HashMap<>();
    static int chunks;

    /** pack region coords into one long key */
    static long key(int rx, int rz) { return ((long) rx << 32) ^ (rz & 0xFFFFFFFFL); }
    static Region get(int rx, int rz) { return REGIONS.get(key(rx, rz)); }

    /** Drop every region and release its texture. */
    static void clear() {
        TextureManager tm = Minecraft.m_91087_().m_91097_();
        for (Region r : REGIONS.values()) {
            try { tm.m_118513_(r.id); } catch (Throwable ignored) {}
        }
        REGIONS.clear();
        chunks = 0;
    }

    /** paint a sampled chunk at flag 1 */
    static void put(int cx, int cz, Sampler s) {
        // Flag 1 may overwrite 0 or 1 but not loaded or shared chunks.
        if (flag(cx, cz) >= 2) return; // real data is never downgraded
        paintChunk(cx, cz, s, (byte) 1);
    }

    /**
     * Paint a genuinely-loaded chunk at full quality (flag 2) and queue its
     * colours with ClientNet.
     */
    static void putRealChunk(LevelChunk chunk) {
        ChunkPos cp = chunk.m_7697_();
        int cx = cp.f_45578_, cz = cp.f_45579_;
        // Flag 3 is still rescanned, so loaded data replaces shared pixels.
        if (flag(cx, cz) == 2) return; // already painted, skip the scan

        Sampler s = new Sampler();
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                int o = z * 16 + x;
                int topY = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z);
                int floorY = chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR, x, z);
                BlockPos pos = new BlockPos((cx << 4) + x, topY, (cz << 4) + z);
                BlockState state = chunk.m_8055_(pos);
                // step down past up to 12 air blocks to the real surface
                int depth = 0;
                // Also stops at the world's minimum Y so the column never leaves the chunk.
                while (depth < 12 && state.m_60795_()
                        && topY > chunk.m_141937_()) {
                    topY--; pos = pos.m_7495_();
                    state = chunk.m_8055_(pos);
                    depth++;
                }
                s.top[o] = state;
                s.height[o] = topY;
                s.floor[o] = floorY;
                // Any non-empty fluid state counts as water.
                s.water[o] = !state.m_60819_().m_76178_();
                s.biome[o] = chunk.m_203495_(x >> 2, topY >> 2, z >> 2)
                    .m_203543_().orElse(Biomes.f_48202_);
            }
        }
        // colours are computed once and shared as-is
        int[] rgb = paintChunk(cx, cz, s, (byte) 2);
        ClientNet.queue(cx, cz, rgb);
    }

    /** apply shared pixels from the server -- no-op for known chunks.
     *  `rgb` is 768 bytes: 256 r,g,b triples, row by row. */
    static void putShared(int cx, int cz, byte[] rgb) {
        // Shared pixels never replace loaded or already shared chunks; wrong sizes are dropped.
        if (rgb == null || rgb.length != 768 || flag(cx, cz) >= 2) return;
        // floorDiv and floorMod keep negative chunk coordinates in the right region, e.g. cx -1 is
        // region -1 column 31.
        int rx = Math.floorDiv(cx, 32), rz = Math.floorDiv(cz, 32);
        Region r = REGIONS.computeIfAbsent(key(rx, rz),
            k -> new Region(rx, rz));
        int bx = Math.floorMod(cx, 32) * 16, bz = Math.floorMod(cz, 32) * 16;
        for (int i = 0; i < 256; i++) {
            int red = rgb[i * 3]     & 0xFF;
            int green = rgb[i * 3 + 1] & 0xFF;
            int blue = rgb[i * 3 + 2] & 0xFF;
            // NativeImage stores ABGR natively
            r.img.m_84988_(bx + (i & 15), bz + (i >> 4),
                0xFF000000 | (blue << 16) | (green << 8) | red);
        }
        r.dirty = true;
        r.saveDirty = true;
        int fi = Math.floorMod(cz, 32) * 32 + Math.floorMod(cx, 32);
        // The chunk counter rises only when a chunk goes from unknown to painted.
        if (r.flags[fi] == 0) chunks++;
        r.flags[fi] = 3;
    }

    static byte flag(int cx, int cz) {
        Region r = REGIONS.get(key(Math.floorDiv(cx, 32), Math.floorDiv(cz, 32)));
        return r == null ? 0 : r.flags[Math.floorMod(cz, 32) * 32 + Math.floorMod(cx, 32)];
    }

    /** Adopts a region read back from disk, taking ownership of `img`. */
    static void restore(int rx, int rz, NativeImage img, byte[] flags) {
        // The read image is closed when unused, since restore owns it.
        if (REGIONS.containsKey(key(rx, rz))) { img.close(); return; } // already live; never overwrite
        Region r = new Region(rx, rz, img);
        // A shorter flags array leaves the remaining chunks unknown.
        System.arraycopy(flags, 0, r.flags, 0, Math.min(flags.length, r.flags.length));
        // dirty for the GPU upload, NOT saveDirty: this is data we just read
        r.dirty = true;
        REGIONS.put(key(rx, rz), r);
        // every stored chunk counts and needs no rescanning
        for (int i = 0; i < r.flags.length; i++) {
            if (r.flags[i] == 0) continue;
            chunks++;
            // Stored chunks are marked done so the scanner skips them.
            Scanner.markDone(rx * 32 + (i & 31), rz * 32 + (i >> 5));
        }
    }

    /** Paints the chunk into its region and returns its 256 packed RGB colours. */
    private static int[] paintChunk(int cx, int cz, Sampler s, byte value) {
        int[] outRgb = new int[256];
        int rx = Math.floorDiv(cx, 32), rz = Math.floorDiv(cz, 32);
        Region r = REGIONS.computeIfAbsent(key(rx, rz), k -> new Region(rx, rz));
        int bx = Math.floorMod(cx, 32) * 16, bz = Math.floorMod(cz, 32) * 16;
        for (int pz = 0; pz < 16; pz++) for (int px = 0; px < 16; px++) {
            int o = pz * 16 + px;
            int rgb = color(s, o, pz);
            outRgb[o] = rgb;
            // NativeImage stores ABGR natively; swap red and blue
            r.img.m_84988_(bx + px, bz + pz,
                0xFF000000 | ((rgb & 0xFF) << 16) | (rgb & 0x00FF00) | ((rgb >> 16) & 0xFF));
        }
        r.dirty = true;
        r.saveDirty = true;
        int fi = Math.floorMod(cz, 32) * 32 + Math.floorMod(cx, 32);
        if (r.flags[fi] == 0) chunks++;
        r.flags[fi] = value;
        return outRgb;
    }

    /** Pushes up to `max` dirty region textures to the GPU. */
    static void upload(int max) {
        int n = 0;
        for (Region r : REGIONS.values()) {
            if (!r.dirty) continue;
            r.tex.m_117985_();
            r.dirty = false;
            // Caps uploads per call; regions left dirty go out on a later call.
            if (++n >= max) return;
        }
    }

    private static int color(Sampler s, int o, int dz) {
        BlockState st = s.top[o];
        ResourceKey<Biome> bk = s.biome[o];
        String b = bk == null ? "" : bk.m_135782_().m_135815_();
        // water darkens with depth
        if (s.water[o]) {
            // Depth is surface minus ocean floor; each block darkens by 1.1 percent, down to 45
            // percent at about 50 blocks.
            int depth = Math.max(0, s.height[o] - s.floor[o]);
            return BlockColors.scale(BlockColors.waterColor(b),
                Math.max(0.45f, 1f - depth * 0.011f));
        }
        // A column with no block paints transparent black.
        if (st == null) return 0;
        int base = BlockColors.get(st, b);
        // shade by the height step to the northern neighbour
        int north = dz >= 1 ? s.height[o - 16] : s.height[o];
        // Clamped to six blocks, e.g. a 3-block rise gives 0.95 + 0.105 = 1.055.
        float f = 0.95f + Math.max(-6, Math.min(6, s.height[o] - north)) * 0.035f;
        return BlockColors.scale(base, f);
    }
}
