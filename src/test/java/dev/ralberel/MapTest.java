/*
 * Runs the map end to end on the shared host. Ticks let the scanner fill MapData, where flag 1
 * marks a chunk sampled from the generator and flag 2 a loaded one. Each region image covers 512
 * blocks, and its GPU texture must match its pixels. FastHeight is checked against a synthetic
 * noise router. MapScreen's wheel zoom and the heading of the minimap marker and map arrow are
 * checked on captured frames. The Z key's wrap is checked in Config and in the saved properties
 * file.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.NativeImage;
import example.Game;
import example.World;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;

/** The map from the world's generator: sampling, uploads, the minimap zoom key and the fullscreen map. */
class MapTest {
    @Test
    void samplesTheWorldAroundThePlayerNearestFirst() throws Exception {
        Game g = Host.start();
        // The chunk count is read after 20 ticks and again after 60, and it must have grown.
        g.tick(20);
        int early = MapData.chunks;
        g.tick(40);
        assertTrue(MapData.chunks > early, "MapData.chunks grows");
        assertEquals(2, MapData.flag(0, 0), "the chunk under the player is loaded");
        // Walks a ring of radius 12 chunks in 10-degree steps; for example, a = 30 gives chunk
        // (10, 6), which must be sampled, while (70, 42) at seven times the distance must not be
        // yet.
        for (int a = 0; a < 360; a += 10) {
            int cx = (int) Math.round(12 * Math.cos(Math.toRadians(a))), cz = (int) Math.round(12 * Math.sin(Math.toRadians(a)));
            assertEquals(1, MapData.flag(cx, cz), "sampled beyond render distance, nearest first");
            assertEquals(0, MapData.flag(cx * 7, cz * 7), "far chunks wait");
        }
        int water = -1, land = -1;
        // Finds the first pixel of deep water (more than 4 below sea level) and of high land (more
        // than 4 above), skipping unsampled chunks; the outer loop stops once both are found.
        for (int x = -300; x < 300 && (water < 0 || land < 0); x++) for (int z = -300; z < 300; z++) {
            int top = g.world.top(x, z);
            if (MapData.flag(x >> 4, z >> 4) == 0) continue;
            if (top < World.SEA - 4 && water < 0) water = pixel(x, z);
            if (top > World.SEA + 4 && land < 0) land = pixel(x, z);
        }
        // Image pixels are read in ABGR order, so bits 16 to 23 hold blue and the low byte holds
        // red.
        assertTrue((water >> 16 & 255) > (water & 255) && (water >> 16 & 255) > (water >> 8 & 255), "water is blue");
        assertTrue((land >> 8 & 255) > (land >> 16 & 255), "land is not");
        MapData.Region r = MapData.get(0, 0);
        // swap turns the image's ABGR pixel into the order the texture's getRGB returns, proving
        // region 0,0 was uploaded.
        assertEquals(NativeImage.swap(r.img.m_84985_(3, 3)), Minecraft.m_91087_().m_91097_().pixels(r.id).getRGB(3, 3), "uploaded");

        int before = r.img.m_84985_(2, 2);
        Sampler sea = new Sampler();
        // An all-water sample put onto the loaded chunk 0,0 must leave its pixel unchanged.
        Arrays.fill(sea.water, true);
        MapData.put(0, 0, sea);
        assertEquals(before, r.img.m_84985_(2, 2), "a sample never overwrites a loaded chunk");
        assertFalse(LostCitiesCompat.apply(g.world.level, 0, 0, sea), "no city without Lost Cities");
    }

    private static int pixel(int x, int z) {
        // Maps a block to a region by floorDiv 512 and to a pixel by floorMod 512; for example, x
        // = -1 lands in region -1 at pixel 511.
        return MapData.get(Math.floorDiv(x, 512), Math.floorDiv(z, 512)).img.m_84985_(Math.floorMod(x, 512), Math.floorMod(z, 512));
    }

    @Test
    void fastHeightFindsTheTopBlockOfAKnownSurface() {
        // Covers fractional and whole surface heights, one below zero and one near the top of the
        // -64 to 320 range.
        double[] surface = {-30.5, 64.5, 71, 250.25};
        for (double h : surface) {
            // The second density function is positive below h and negative above it, so the
            // expected top block is the last whole block under h: 64.5 gives 64, and 71 gives 70.
            NoiseRouter router = new NoiseRouter(c -> (h + 20 - c.blockY()) / 16.0 + 0.390625, c -> (h - c.blockY()) / 16.0);
            assertEquals((int) Math.ceil(h) - 1, FastHeight.of(new RandomState(router), -64, 320).surface(0, 0), "surface " + h);
        }
    }

    @Test
    void wheelZoomKeepsTheWorldPointUnderTheCursor() throws Exception {
        Game g = Host.start();
        g.command("key M");
        // One tick lets the key press open the fullscreen map.
        g.tick(1);
        MapScreen s = assertInstanceOf(MapScreen.class, Minecraft.m_91087_().f_91080_);
        double[] before = under(s, 100, 50);
        // One notch up takes zoom to 1.25, and the world point under the cursor at (100, 50) must
        // stay put to within 1e-9.
        s.m_6050_(100, 50, 1);
        assertEquals((double) Host.field(s, "zoom"), 1.25);
        double[] after = under(s, 100, 50);
        assertEquals(before[0], after[0], 1e-9);
        assertEquals(before[1], after[1], 1e-9);
        // Thirty more notches up clamp the zoom at 16, and forty notches down clamp it at 0.125.
        for (int i = 0; i < 30; i++) s.m_6050_(100, 50, 1);
        assertEquals(16.0, (double) Host.field(s, "zoom"));
        for (int i = 0; i < 40; i++) s.m_6050_(100, 50, -1);
        assertEquals(0.125, (double) Host.field(s, "zoom"));
        // Pressing M again closes the screen.
        g.command("key M");
        assertEquals(null, Minecraft.m_91087_().f_91080_);
    }

    private static double[] under(MapScreen s, int mx, int my) throws ReflectiveOperationException {
        double zoom = (double) Host.field(s, "zoom");
        // The screen centre is (320, 180), so the world point is centre + offset / zoom; for
        // example, with zoom 2 and mx 100, it is cx - 110.
        return new double[]{(double) Host.field(s, "cx") + (mx - 320) / zoom, (double) Host.field(s, "cz") + (my - 180) / zoom};
    }

    @Test
    void minimapMarkerAndMapArrowPointWhereThePlayerFaces() throws Exception {
        Game g = Host.start();
        for (int yaw : new int[]{0, 90}) {
            g.command("tp 0 0 " + yaw);
            // Each colour pair is the marker's front and back; the heading is taken with the map
            // closed, then with it open.
            double[] hud = heading(g, 0xFFFF6060, 0xFFE02020);
            g.command("key M");
            g.tick(1);
            double[] map = heading(g, 0xFFFF5A4A, 0xFFD42A2A);
            g.command("key M");
            // yaw 0 faces south (+z, down the screen), yaw 90 faces west (-x)
            double ex = -Math.sin(Math.toRadians(yaw)), ez = Math.cos(Math.toRadians(yaw));
            // A dot product above 0.8 allows about 37 degrees between the drawn heading and the
            // expected one.
            assertTrue(hud[0] * ex + hud[1] * ez > 0.8, "minimap marker at yaw " + yaw);
            assertTrue(map[0] * ex + map[1] * ez > 0.8, "map arrow at yaw " + yaw);
        }
    }

    /** Unit vector from the centre of the marker's back colour to that of its front colour in a frame. */
    private static double[] heading(Game g, int front, int back) throws Exception {
        java.nio.file.Path f = Host.dir.resolve("frame.png");
        g.shot(f);
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(f.toFile());
        // s[0..2] sum the x, y and count of front-coloured pixels, and s[3..5] do the same for the
        // back colour.
        double[] s = new double[6];
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) {
            int c = img.getRGB(x, y), i = c == front ? 0 : c == back ? 3 : -1;
            if (i < 0) continue;
            s[i] += x;
            s[i + 1] += y;
            s[i + 2]++;
        }
        // Subtracts the back centroid from the front one and normalises the result; if either
        // colour is absent, the result is NaN and the caller's comparison fails.
        double dx = s[0] / s[2] - s[3] / s[5], dz = s[1] / s[2] - s[4] / s[5], n = Math.hypot(dx, dz);
        return new double[]{dx / n, dz / n};
    }

    @Test
    void zKeyWrapsTheMinimapZoomFrom20To1() throws Exception {
        Game g = Host.start();
        // Starting at 19, the first press gives 20 and the second wraps to 1.
        Config.zoomLevel = 19;
        g.command("key Z");
        g.command("key Z");
        g.tick(1);
        assertEquals(1, Config.zoomLevel);
        // The saved file must hold the new value on its own line.
        assertNotEquals(-1, java.nio.file.Files.readString(Host.dir.resolve("config/ralberel-client.properties")).indexOf("zoomLevel=1\n"));
    }
}
