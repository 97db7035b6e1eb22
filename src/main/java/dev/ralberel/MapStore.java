package dev.ralberel;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/** Per-server/world map persistence: one PNG + flags per 512x512 region under
 *  <game dir>/ralberel/<key>/. Files are grouped by integrated-world folder+seed for
 *  singleplayer, or by multiplayer server address, so the same world keeps its map. Saving is
 *  batched: a region is rewritten only when {@code saveDirty}, and only every 30 seconds or on
 *  a synchronous save. */
final class MapStore {

    /**
     * Matches region file names such as r.-3.7.png. Groups 1 and 2 are the region x and z, and may
     * be negative.
     */
    private static final Pattern NAME = Pattern.compile("r\\.(-?\\d+)\\.(-?\\d+)\\.png");
    /**
     * A single daemon thread serialises every load, save and delete, so writes to one file never
     * interleave. It also keeps the thread from blocking JVM exit.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Atlas-IO");
        t.setDaemon(true);
        return t;
    });
    private static final ConcurrentLinkedQueue<Loaded> loaded = new ConcurrentLinkedQueue<>();
    /**
     * Counts decodes still running on the IO thread. busy() stays true until they are done and
     * their results are drained.
     */
    private static final AtomicInteger loading = new AtomicInteger();
    /** Raised by reset() under the queue's lock; decodes begun before it are closed, not queued. */
    private static int gen;
    private static String key;               // <game dir>/ralberel/<key>/
    private static long lastSave = System.currentTimeMillis();

    private record Loaded(int rx, int rz, NativeImage img, byte[] flags) {
    }

    static boolean hasWorld() {
        return key != null;
    }

    static boolean busy() {
        return loading.get() > 0 || !loaded.isEmpty();
    }

    private static Path dir() {
        return Minecraft.m_91087_().f_91069_.toPath().resolve("ralberel").resolve(key);
    }

    /** File key for a server/world. Singleplayer keys include world folder + seed so two worlds
     *  with the same name stay separate. Multiplayer keys include the server address. */
    static String keyFor(Minecraft mc) {
        IntegratedServer srv = mc.m_91092_();
        if (srv != null) {
            String folder = "world";
            long seed = 0;
            try {
                folder = srv.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize().getFileName()
                        .toString();
            } catch (Throwable ignored) {
            }
            try {
                seed = srv.m_129880_(Level.f_46428_).m_7328_();
            } catch (Throwable ignored) {
            }
            // Characters outside the set are replaced so the key is usable as one directory name.
            // The seed stays 0 if reading it fails.
            return folder.replaceAll("[^A-Za-z0-9._-]", "_") + "_" + Long.toHexString(seed) + "_v2";
        }
        String id = "unknown";
        try {
            ServerData sd = mc.m_91089_();
            if (sd != null && sd.f_105363_ != null) {
                id = sd.f_105363_;
            }
        } catch (Throwable ignored) {
        }
        return "mp_" + id.replaceAll("[^A-Za-z0-9._-]", "_") + "_v2";
    }

    /** Start loading all saved region PNGs for this world; results drain in {@code poll()}. */
    static void begin(String worldKey) {
        key = worldKey;
        int g = gen;
        Path d = dir();
        List<Path> files;
        try (Stream<Path> st = Files.isDirectory(d) ? Files.list(d) : Stream.empty()) {
            files = st.filter(p -> NAME.matcher(p.getFileName().toString()).matches()).toList();
        } catch (Exception e) {
            RalbeRel.LOG.warn("map load: cannot list {}", d, e);
            return;
        }
        for (Path png : files) {
            Matcher m = NAME.matcher(png.getFileName().toString());
            // Always true here, because the list was filtered with the same pattern; the call is
            // needed so the groups are filled.
            m.matches();
            int rx = Integer.parseInt(m.group(1));
            int rz = Integer.parseInt(m.group(2));
            loading.incrementAndGet();
            IO.execute(() -> {
                try {
                    NativeImage img;
                    try (InputStream in = Files.newInputStream(png)) {
                        img = NativeImage.m_85058_(in);
                    }
                    // Only 512x512 images are accepted. Any other size is closed and skipped, so
                    // the pixel buffer is not leaked.
                    if (img.m_84982_() != MapData.RPX || img.m_85084_() != MapData.RPX) {
                        img.close();
                        return;
                    }
                    byte[] fl = new byte[1024];
                    Path bin = png.resolveSibling(png.getFileName().toString().replace(".png", ".bin"));
                    if (Files.exists(bin)) {
                        byte[] b = Files.readAllBytes(bin);
                        // Short flag files are padded with zeros and longer ones cut to 1024
                        // bytes.
                        System.arraycopy(b, 0, fl, 0, Math.min(b.length, fl.length));
                    } else {
                        Arrays.fill(fl, (byte) 1); // png present but no flags: assume mapped
                    }
                    synchronized (loaded) {
                        if (g == gen) {
                            loaded.add(new Loaded(rx, rz, img, fl));
                            return;
                        }
                    }
                    img.close();
                } catch (Throwable t) {
                    RalbeRel.LOG.warn("map load failed for {}", png, t);
                } finally {
                    loading.decrementAndGet();
                }
            });
        }
        if (!files.isEmpty()) {
            RalbeRel.LOG.info("Atlas loading {} saved map regions from {}", files.size(), d);
        }
    }

    /** Upload decoded regions, a few per call. */
    static void poll() {
        // At most three uploads per call, which spreads texture uploads over several calls.
        for (int i = 0; i < 3; i++) {
            Loaded l = loaded.poll();
            if (l == null) {
                return;
            }
            MapData.restore(l.rx, l.rz, l.img, l.flags);
        }
    }

    /** Write all dirty regions. sync=true waits for the writes, which run on the IO thread
     *  after any queued ones. */
    static void save(boolean sync) {
        // The timestamp is updated even when there is no world, so autosave does not retry on
        // every call.
        lastSave = System.currentTimeMillis();
        if (key == null) {
            return;
        }
        Path d = dir();
        for (MapData.Region r : MapData.REGIONS.values()) {
            if (!r.saveDirty) {
                continue;
            }
            // The flag is cleared before writing, so edits made after this point mark the region
            // dirty again. A failed write is not retried until the next edit.
            r.saveDirty = false;
            // The pixels and flags are copied so the IO thread never reads buffers that are still
            // being changed. The copy is closed in finally.
            NativeImage copy = new NativeImage(NativeImage.Format.RGBA, MapData.RPX, MapData.RPX, false);
            copy.m_85054_(r.img);
            byte[] fl = r.flags.clone();
            int rx = r.rx;
            int rz = r.rz;
            Runnable w = () -> {
                try {
                    Files.createDirectories(d);
                    Path png = d.resolve("r." + rx + "." + rz + ".png");
                    Path bin = d.resolve("r." + rx + "." + rz + ".bin");
                    Path tp = d.resolve("r." + rx + "." + rz + ".png.tmp");
                    // The image goes to a temporary file and is then moved over the old one, so an
                    // interrupted write leaves the previous PNG in place. The flags file is
                    // written directly.
                    copy.m_85066_(tp);
                    Files.move(tp, png, StandardCopyOption.REPLACE_EXISTING);
                    Files.write(bin, fl);
                } catch (Throwable t) {
                    RalbeRel.LOG.warn("map save failed for region {},{}", rx, rz, t);
                } finally {
                    copy.close();
                }
            };
            if (sync) {
                try {
                    IO.submit(w).get();
                } catch (Exception e) {
                    RalbeRel.LOG.warn("map save failed for region {},{}", rx, rz, e);
                }
            } else {
                IO.execute(w);
            }
        }
    }

    /** Cheap periodic autosave. */
    static void autosave() {
        if (System.currentTimeMillis() - lastSave > 30_000) {
            save(false);
        }
    }

    /** Forget the current world. Queued-but-unuploaded decodes hold NativeImages:
     *  close them or the pixel buffers leak. */
    static void reset() {
        // Decodes still running see the raised gen and close their image instead of queueing it.
        key = null;
        synchronized (loaded) {
            gen++;
        }
        Loaded l;
        while ((l = loaded.poll()) != null) {
            l.img.close();
        }
    }

    /** Delete the saved map files of the current world. Runs on the IO thread after any
     *  queued writes and waits up to 10 seconds for it. */
    static void deleteSaved() {
        if (key == null) {
            return;
        }
        Path d = dir();
        try {
            // Because it runs on the same single thread, every earlier queued save finishes before
            // the files are deleted. Only files are removed; the directory stays.
            IO.submit(() -> {
                try (Stream<Path> st = Files.isDirectory(d) ? Files.list(d) : Stream.empty()) {
                    st.forEach(p -> {
                        try {
                            Files.deleteIfExists(p);
                        } catch (Exception ignored) {
                        }
                    });
                } catch (Exception ignored) {
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            RalbeRel.LOG.warn("map delete failed", e);
        }
    }
}
