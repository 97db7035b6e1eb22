package dev.ralberel;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The colour a block *looks* like from above: the average of its painted top face in-game
 *  (whatever the current resource pack ships), plus biome-dependent tinting for grass/foliage/
 *  water, resolved from the game's own models and textures. */
final class BlockColors {
    /** {rgb, tintClass(0 none, 1 grass, 2 foliage, 3 water, 4/5 fixed plant tints)} */
    private static final Map<BlockState, int[]> CACHE = new HashMap<>();
    private static final Map<ResourceLocation, Integer> TEX = new HashMap<>();

    /**
     * Cached per block state and tint class; the biome only enters afterwards, so one cache entry
     * serves every biome. Unknown or empty biome names fall through to the default tints.
     */
    static int get(BlockState st, String biome) {
        int[] e = CACHE.computeIfAbsent(st, BlockColors::compute);
        int rgb = e[0];
        return switch (e[1]) {
            case 1 -> scale(mul(rgb, grass(biome)), 1.35f);       // biome grass tint
            case 2 -> scale(mul(rgb, foliage(biome)), 1.35f);     // biome foliage tint
            case 3 -> waterColor(biome);
            case 4 -> scale(mul(rgb, 0x80A755), 1.35f);         // fixed tint, independent of biome
            case 5 -> scale(mul(rgb, 0x619961), 1.35f);         // fixed tint, independent of biome
            default -> scale(rgb, 1.10f);                        // no tint
        };
    }

    private static int[] compute(BlockState st) {
        // Map colour of the state, used whenever the model, texture or tint lookup fails or yields
        // nothing.
        int fallback = st.m_284242_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_).f_283871_;
        try {
            BakedModel model = Minecraft.m_91087_().m_91289_().m_110907_().m_110893_(st);
            // Fixed seed so models with random variants always give the same quads, and so the
            // same colour, for a state.
            RandomSource rnd = RandomSource.m_216335_(42L);
            List<BakedQuad> all = new ArrayList<>();
            for (Direction d : Direction.values())
                all.addAll(model.m_213637_(st, d, rnd));
            all.addAll(model.m_213637_(st, null, rnd));
            if (all.isEmpty()) return new int[]{fallback, 0};
            // top face is what an overhead map shows: prefer an UP-facing quad (tinted over
            // untinted), else any quad with the same preference
            BakedQuad pick = null;
            for (BakedQuad q : all) {
                if (q.m_111306_() == Direction.UP
                        && (pick == null || (q.m_111304_() && !pick.m_111304_()))) pick = q;
            }
            // No UP quad: fall back to any quad, still preferring a tinted one.
            if (pick == null) for (BakedQuad q : all)
                if (pick == null || (q.m_111304_() && !pick.m_111304_())) pick = q;
            int avg = textureAverage(pick.m_173410_().m_245424_().m_246162_());
            // The texture could not be read or had no pixel opaque enough; use the map colour with
            // no tint.
            if (avg < 0) return new int[]{fallback, 0};
            int tint = 0;
            if (pick.m_111304_()) tint = classify(st);
            return new int[]{avg, tint};
        } catch (Throwable t) {
            return new int[]{fallback, 0};
        }
    }

    /** Tint class of a tinted block: 3 for water or any fluid, 4 for birch and 5 for spruce leaves
     *  (fixed tints), 2 for other leaves, vines and lily pads, 1 (grass) otherwise. */
    private static int classify(BlockState st) {
        // Water, and any state holding a fluid such as a waterlogged block, is drawn in plain
        // biome water colour.
        if (st.m_60713_(Blocks.f_49990_) || !st.m_60819_().m_76178_()) return 3;
        if (st.m_60713_(Blocks.f_50052_)) return 4;
        if (st.m_60713_(Blocks.f_50051_)) return 5;
        if (!st.m_204336_(BlockTags.f_13035_) && !st.m_60713_(Blocks.f_50191_)
                && !st.m_60713_(Blocks.f_50196_)) return 1;
        return 2;
    }

    /** Alpha-weighted average RGB over the sprite's resource-pack PNG; nearly transparent pixels
     *  are skipped. -1 if the texture can't be read. */
    private static int textureAverage(ResourceLocation sprite) {
        // Failed reads are cached as -1 too, so a missing texture is looked up only once until the
        // cache is cleared.
        Integer c = TEX.get(sprite);
        if (c != null) return c;
        int result = -1;
        try {
            ResourceLocation file = new ResourceLocation(sprite.m_135827_(),
                    "textures/" + sprite.m_135815_() + ".png");
            Optional<Resource> res = Minecraft.m_91087_().m_91098_().m_213713_(file);
            if (res.isPresent()) {
                try (InputStream in = res.get().m_215507_();
                     NativeImage img = NativeImage.m_85058_(in)) {
                    long r = 0, g = 0, b = 0, a = 0;
                    // Rows past the width are later animation frames; only the square top frame is
                    // averaged, e.g. 16x256 reads 16 rows.
                    int h = Math.min(img.m_85084_(), img.m_84982_()); // animated: first frame is up top
                    for (int y = 0; y < h; y++) for (int x = 0; x < img.m_84982_(); x++) {
                        int p = img.m_84985_(x, y);     // little-endian: ABGR
                        int al = p >>> 24;
                        // Alpha below 16 of 255 is skipped so almost invisible pixels do not
                        // darken the average.
                        if (al < 16) continue;
                        // Channels are weighted by alpha; a pixel at alpha 128 counts half as much
                        // as one at 255.
                        r += (p & 0xFF) * al; g += ((p >> 8) & 0xFF) * al; b += ((p >> 16) & 0xFF) * al; a += al;
                    }
                    if (a > 0) result = (int) (r / a) << 16 | (int) (g / a) << 8 | (int) (b / a);
                }
            }
        } catch (Throwable ignored) {}
        TEX.put(sprite, result);
        return result;
    }

    /** Drops all cached colours so they are recomputed from the current textures. */
    static void clearCache() { CACHE.clear(); TEX.clear(); }

    /**
     * Per-channel multiply with 255 as 1.0, e.g. 0x80 by 0x80 gives 0x40. Alpha bits are dropped.
     */
    static int mul(int a, int b) {
        return (((a >> 16) & 255) * ((b >> 16) & 255) / 255) << 16
                | (((a >> 8) & 255) * ((b >> 8) & 255) / 255) << 8
                | (((a) & 255) * ((b) & 255) / 255);
    }

    /**
     * Brightens each channel and clips at 255, e.g. 200 * 1.35 = 270 becomes 255. Truncates toward
     * zero.
     */
    static int scale(int c, float k) {
        int r = Math.min(255, (int) (((c >> 16) & 255) * k));
        int g = Math.min(255, (int) (((c >> 8) & 255) * k));
        int b = Math.min(255, (int) ((c & 255) * k));
        return (r << 16) | (g << 8) | b;
    }

    static int waterColor(String b) {
        // Checked before "warm", since "lukewarm" also contains "warm".
        if (b.contains("lukewarm")) return 0x45ADF2;
        if (b.contains("warm")) return 0x43D5EE;
        if (b.contains("frozen")) return 0x3938C9;
        if (b.contains("cold")) return 0x3D57D6;
        if (b.contains("swamp") || b.contains("mangrove")) return 0x617B64;
        return 0x3F76E4; // MC water blue
    }

    /** Approximate grass tint, looked up by biome name. */
    static int grass(String b) {
        // Order matters because names are matched by substring: "dark_forest" must be tested
        // before the general "forest" check further down.
        if (b.contains("jungle") || b.contains("bamboo")) return 0x59C93C;
        if (b.contains("swamp") || b.contains("mangrove")) return 0x6A7039;
        if (b.contains("dark_forest")) return 0x507A32;
        if (b.contains("badlands") || b.contains("mesa")) return 0x90814D;
        if (b.contains("desert") || b.contains("savanna")) return 0xBFB755;
        if (b.contains("snowy") || b.contains("frozen") || b.contains("ice")) return 0x80B497;
        if (b.contains("taiga") || b.contains("grove")) return 0x86B783;
        if (b.contains("windswept") || b.contains("hills") || b.contains("peaks") || b.contains("slopes")) return 0x8AB689;
        if (b.contains("meadow")) return 0x83BB6D;
        if (b.contains("cherry")) return 0xB6DB61;
        if (b.contains("forest") || b.contains("birch")) return 0x79C05A;
        return 0x91BD59;
    }

    static int foliage(String b) {
        if (b.contains("jungle") || b.contains("bamboo")) return 0x30BB0B;
        if (b.contains("swamp") || b.contains("mangrove")) return 0x6A7039;
        if (b.contains("dark_forest")) return 0x507A32;
        if (b.contains("badlands") || b.contains("mesa") || b.contains("desert") || b.contains("savanna")) return 0xAEA42A;
        if (b.contains("snowy") || b.contains("frozen") || b.contains("ice") || b.contains("taiga") || b.contains("grove")) return 0x60A17B;
        return 0x77AB2F;
    }
}
