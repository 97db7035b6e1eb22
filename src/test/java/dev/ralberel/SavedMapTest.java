/*
 * Covers MapStore's per-world save. Leaving through ClientHooks.leave writes each region as
 * r.X.Z.png plus a flags file r.X.Z.bin under the world's key folder and resets MapData's count.
 * Ticking afterwards reads the files back on MapStore's IO executor. The IO tests block that
 * executor with a latch to force an order between autosave, exit save and late decodes.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import example.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;

/** The map saved per world, restored on the next visit. */
class SavedMapTest {
    private static Path saved() { return Host.dir.resolve("ralberel/world_7_v2"); }

    /** Ticks until the saved map is in and the scanner has nothing left to do. */
    private static void settle(Game g) throws Exception {
        // Ticks at most 200 times until a world is set, MapStore is idle and the scanner has
        // nothing pending, then ticks 2 more.
        for (int i = 0; i < 200 && (!MapStore.hasWorld() || MapStore.busy() || Scanner.pending() > 0); i++) g.tick(1);
        g.tick(2);
    }

    @Test
    void savedRegionsComeBackCountedAndAreNotSampledAgain() throws Exception {
        Game g = Host.start();
        Scanner.radius = 12;
        settle(g);
        // An empty sample marks chunk (10, 3) as sampled; its pixel (165, 50) in region 0,0 is
        // recorded so the restored image can be compared.
        MapData.put(10, 3, new Sampler());
        int black = MapData.get(0, 0).img.m_84985_(165, 50);
        ClientHooks.leave(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(Files.exists(saved().resolve("r.0.0.png")) && Files.exists(saved().resolve("r.0.0.bin")));
        // Leaving resets the chunk count to 0.
        assertEquals(0, MapData.chunks);
        // A 16 × 16 image cannot be a 512-pixel region, so restore must skip r.3.3.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", saved().resolve("r.3.3.png").toFile());
        settle(g);
        assertEquals(1, MapData.flag(10, 3));
        assertEquals(black, MapData.get(0, 0).img.m_84985_(165, 50), "restored, not sampled again");
        assertNull(MapData.get(3, 3), "a PNG of the wrong size is skipped");
        int counted = 0;
        // After restore, the count equals the number of non-zero flags across all regions.
        for (MapData.Region r : MapData.REGIONS.values()) for (byte f : r.flags) if (f != 0) counted++;
        assertEquals(counted, MapData.chunks);

        ClientHooks.leave(new ClientPlayerNetworkEvent.LoggingOut());
        // With its .bin gone, region 0,0 comes back with every chunk flagged at least 1.
        Files.delete(saved().resolve("r.0.0.bin"));
        settle(g);
        for (int cx = 0; cx < 32; cx++) for (int cz = 0; cz < 32; cz++)
            assertTrue(MapData.flag(cx, cz) >= 1, "a region without flags counts as mapped");

        Host.said("/atlas clear");
        try (var files = Files.list(saved())) { assertFalse(files.findAny().isPresent(), "clear deletes the saved files"); }
    }

    @Test
    void leavingWhileTheIoThreadIsBusyKeepsTheLatestSaveAndDropsLateDecodes() throws Exception {
        Game g = Host.start();
        settle(g);
        // With IO held, the autosave below can only queue, so the exit save is queued behind it.
        CountDownLatch hold = hold();
        // Chunk (-100, 100) is in region (-4, 3) at flags index 28 + 4 * 32, and the chunk at -99
        // is at index 29 + 4 * 32.
        MapData.put(-100, 100, new Sampler());
        MapStore.save(false);
        MapData.put(-99, 100, new Sampler());
        Thread exit = new Thread(() -> ClientHooks.leave(new ClientPlayerNetworkEvent.LoggingOut()));
        exit.start();
        // Gives leave up to 500 ms to run while IO is held, then releases IO and waits for leave
        // to finish.
        exit.join(500);
        hold.countDown();
        exit.join();
        // An empty task that completes means every earlier IO task has run.
        io().submit(() -> {}).get();
        byte[] flags = Files.readAllBytes(saved().resolve("r.-4.3.bin"));
        // Chunk (-99, 100) was added after the autosave was queued, so only the later exit save
        // can record it.
        assertEquals(1, flags[29 + 4 * 32], "the exit save is written after the queued autosave");

        hold = hold();
        // One tick with IO held starts a restore that cannot finish, so nothing is loaded yet.
        g.tick(1);
        assertTrue(MapStore.busy() && MapData.REGIONS.isEmpty());
        ClientHooks.leave(new ClientPlayerNetworkEvent.LoggingOut());
        hold.countDown();
        io().submit(() -> {}).get();
        Minecraft mc = Minecraft.m_91087_();
        var server = mc.singleplayerServer;
        // A server address and no integrated server make the next world's key differ from
        // world_7_v2.
        mc.singleplayerServer = null;
        mc.currentServer = new ServerData("127.0.0.1:25565");
        g.tick(5);
        // The decode released after leaving belongs to the old world and must not show up.
        assertNull(MapData.get(-4, 3), "a region decoded after leaving is not shown in the next world");
        // Leaves the multiplayer world and restores the host's state.
        ClientHooks.leave(new ClientPlayerNetworkEvent.LoggingOut());
        mc.singleplayerServer = server;
        mc.currentServer = null;
    }

    /**
     * MapStore's private static IO executor, read reflectively.
     */
    private static ExecutorService io() throws ReflectiveOperationException { return (ExecutorService) Host.field(MapStore.class, "IO"); }

    /** Holds the map's IO thread until the latch is counted down. */
    private static CountDownLatch hold() throws ReflectiveOperationException {
        CountDownLatch l = new CountDownLatch(1);
        // The task blocks on the latch; an interrupt simply ends it.
        io().execute(() -> { try { l.await(); } catch (InterruptedException ignored) {} });
        return l;
    }

    @Test
    void keyNamesTheWorldFolderAndSeedOrTheServerAddress() throws Exception {
        Host.start();
        Minecraft mc = Minecraft.m_91087_();
        // With an integrated server, the key comes from the world and seed 7.
        assertEquals("world_7_v2", MapStore.keyFor(mc));
        var server = mc.singleplayerServer;
        mc.singleplayerServer = null;
        mc.currentServer = new ServerData("127.0.0.1:25565");
        assertEquals("mp_127.0.0.1_25565_v2", MapStore.keyFor(mc));
        mc.singleplayerServer = server;
        mc.currentServer = null;
    }
}
