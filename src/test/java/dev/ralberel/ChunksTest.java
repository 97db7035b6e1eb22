/*
 * Tests the mod's map colouring against a started host. A chunk that has become loaded replaces
 * its sampled pixels once and is not painted again. Block colours are averaged from pack textures,
 * falling back to a map colour when a texture is missing. Tinted faces take their tint, and tint
 * names that share a suffix resolve to separate values. Each test that reads textures points the
 * resource manager at a fresh temporary pack and clears the colour cache first.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import example.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** Loaded chunks painted at full quality, in the colours of their blocks' textures. */
class ChunksTest {
    @Test
    @SuppressWarnings("unchecked")
    void aLoadedChunkReplacesItsSampleOnceAndIsNotPaintedAgain() throws Exception {
        Game g = Host.start();
        Sampler sea = new Sampler();
        // A sample marked as water in every position, stored for chunk (1, 1), sets that chunk's
        // flag to 1.
        Arrays.fill(sea.water, true);
        MapData.put(1, 1, sea);
        assertEquals(1, MapData.flag(1, 1));
        MapData.Region r = MapData.get(0, 0);
        // The pixel is read before any tick, while only the sample has been painted.
        int sampled = r.img.m_84985_(20, 20);
        // Twelve ticks run chunk loading and the client tick events. The flag is then expected to
        // be 2, with the pixel repainted.
        g.tick(12);
        assertEquals(2, MapData.flag(1, 1));
        int loaded = r.img.m_84985_(20, 20);
        assertNotEquals(sampled, loaded);
        BlockState[] tops = new BlockState[256];
        Arrays.fill(tops, Blocks.f_49990_.m_49966_());
        int[] top = new int[256], floor = new int[256];
        Arrays.fill(top, 62);
        Holder<Biome>[] biomes = new Holder[256];
        Arrays.fill(biomes, g.world.biome("ocean"));
        // A different chunk for the same position is offered again. The pixel must stay as it was,
        // because a chunk at flag 2 is skipped.
        MapData.putRealChunk(new LevelChunk(new ChunkPos(1, 1), -64, tops, top, floor, biomes));
        assertEquals(loaded, r.img.m_84985_(20, 20), "flag 2 is not painted twice");
    }

    private static void texture(Path pack, String name, int w, int... argb) throws Exception {
        // The image is w pixels wide and argb.length / w tall, so ten values with w = 2 make a 2
        // by 5 image.
        BufferedImage img = new BufferedImage(w, argb.length / w, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, argb.length / w, argb, 0, w);
        Path f = pack.resolve("assets/minecraft/textures/block/" + name + ".png");
        Files.createDirectories(f.getParent());
        ImageIO.write(img, "png", f.toFile());
    }

    private static Path pack() throws Exception {
        Host.start();
        Path pack = Files.createTempDirectory("pack");
        Minecraft.m_91087_().resourceManager = new ResourceManager(pack);
        // Clearing the cache keeps colours computed from an earlier test's pack from being reused.
        BlockColors.clearCache();
        return pack;
    }

    @Test
    void textureAverageIsAlphaWeightedOverTheFirstFrameAndFallsBackToTheMapColour() throws Exception {
        Path pack = pack();
        int white = 0xFFFFFFFF;
        // Only the top 2 by 2 square counts. The expected value matches an alpha-weighted mean of
        // its red and blue pixels, where red is 255·255/340 ≈ 191 (0xBF) and blue is 255·85/340 ≈
        // 63 (0x3F). The pixel with alpha 0x0A, the clear pixel and the white rows below are left
        // out.
        texture(pack, "stone", 2, 0xFFFF0000, 0x550000FF, 0x0A00FF00, 0, white, white, white, white);
        assertEquals(BlockColors.scale(0xBF003F, 1.10f), BlockColors.get(Blocks.f_50069_.m_49966_(), "plains"));
        // No texture exists for this block in the pack, so the expected colour is its map colour
        // with the same 1.10 scale.
        assertEquals(BlockColors.scale(0xF7E9A3, 1.10f), BlockColors.get(Blocks.f_49992_.m_49966_(), "plains"));
        texture(pack, "stone", 1, 0xFF808080);
        // The texture is rewritten and then the command is run. The new grey is expected only
        // after "/atlas clear", which shows that the cached colour is dropped.
        Host.said("/atlas clear");
        assertEquals(BlockColors.scale(0x808080, 1.10f), BlockColors.get(Blocks.f_50069_.m_49966_(), "plains"), "rebuilt map, new pack colours");
    }

    @Test
    void tintedFacesTakeTheirTintClass() throws Exception {
        Path pack = pack();
        for (String n : List.of("grass_block", "birch_leaves", "spruce_leaves", "oak_leaves", "vine", "lily_pad", "water"))
            texture(pack, n, 1, 0xFF808080);
        TextureAtlasSprite water = new TextureAtlasSprite(new SpriteContents(new ResourceLocation("minecraft", "block/water")));
        // The constructor gives this block no model, so a tinted quad with the water sprite is
        // installed here.
        Minecraft.m_91087_().blockRenderer.m_110907_().models.put(Blocks.f_49990_.m_49966_(),
            new BakedModel(List.of(new BakedQuad(Direction.UP, true, water))));
        int grey = 0x808080;
        // This block's colour is expected to equal the biome's water colour alone, with the grey
        // texture not mixed in.
        assertEquals(BlockColors.waterColor("forest"), colour(Blocks.f_49990_));
        // These two blocks multiply the grey by fixed tints, while the foliage and grass cases
        // below use tints for the biome. All of them scale by 1.35 rather than 1.10.
        assertEquals(BlockColors.scale(BlockColors.mul(grey, 0x80A755), 1.35f), colour(Blocks.f_50052_));
        assertEquals(BlockColors.scale(BlockColors.mul(grey, 0x619961), 1.35f), colour(Blocks.f_50051_));
        int foliage = BlockColors.scale(BlockColors.mul(grey, BlockColors.foliage("forest")), 1.35f);
        assertEquals(foliage, colour(Blocks.f_50050_));
        assertEquals(foliage, colour(Blocks.f_50191_));
        assertEquals(foliage, colour(Blocks.f_50196_));
        assertEquals(BlockColors.scale(BlockColors.mul(grey, BlockColors.grass("forest")), 1.35f), colour(Blocks.f_50440_));
    }

    private static int colour(Block b) { return BlockColors.get(b.m_49966_(), "forest"); }

    @Test
    void tintLookupsTestTheLongerNamesFirst() {
        assertEquals(0x507A32, BlockColors.grass("dark_forest"));
        assertEquals(0x507A32, BlockColors.foliage("dark_forest"));
        // The two ocean names share a suffix but must give different colours, so the longer name
        // has to be matched before the shorter one.
        assertEquals(0x45ADF2, BlockColors.waterColor("lukewarm_ocean"));
        assertEquals(0x43D5EE, BlockColors.waterColor("warm_ocean"));
    }
}
