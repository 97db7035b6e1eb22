package dev.ralberel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Background sampler: samples overworld chunks around the player on a worker pool, nearest first,
 *  with a cap on in-flight jobs. */
final class Scanner {
    /**
     * Leaves one core free, with at least 2 workers. Daemon threads keep the pool from holding the
     * JVM open on exit.
     */
    private static final int THREADS = Math.max(2, Runtime.getRuntime().availableProcessors() - 1);
    private static final ExecutorService POOL = Executors.newFixedThreadPool(THREADS, r -> {
        Thread t = new Thread(r, "Atlas-Sampler");
        t.setDaemon(true);
        return t;
    });

    record Result(int cx, int cz, Sampler s, int epoch) {}
    private static final ConcurrentLinkedQueue<Result> done = new ConcurrentLinkedQueue<>();
    private static final AtomicInteger inflight = new AtomicInteger();
    private static volatile int epoch;

    /** Sampling radius in chunks; read live by the sampling loop. */
    static volatile int radius = 96;
    /** Sampling density, blocks between height samples; values in between are interpolated. */
    static volatile int step = 8;
    /** Chunks already submitted (or marked done) in the current world/epoch. */
    private static final Set<Long> requested = new HashSet<>(); // packed chunk keys
    private static long[] order = new long[0];
    private static int next;
    private static int enumCx = Integer.MIN_VALUE, enumCz, enumRadius;

    // structure scan: one async pass per (re)entry/jump, results painted by Sampler on loads
    private static boolean structStarted;
    private static int structCx, structCz, structRadius;

    /**
     * Packs x into the high 32 bits and z into the low 32 bits. Masking z stops its sign extension
     * from changing x's half. Both decode with a cast to int.
     */
    static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    static void markDone(int cx, int cz) { requested.add(key(cx, cz)); }

    /** Forget everything and delete this world's map file. */
    static void wipe() { MapStore.deleteSaved(); reset(); }

    /** Drop all scan state (new world / seed reload). The epoch guards in-flight samples. */
    static void reset() {
        MapStore.reset();
        LostCitiesCompat.reset();
        BlockColors.clearCache();
        // Raising the epoch makes applyResults drop samples that finish after the reset.
        epoch++;
        done.clear();
        requested.clear();
        order = new long[0];
        next = 0;
        enumCx = Integer.MIN_VALUE;
        structStarted = false;
        Structures.clear();
        MapData.clear();
    }

    /**
     * Chunks still to submit plus jobs in flight; done results waiting to be applied are not
     * counted.
     */
    static int pending() { return order.length - next + inflight.get(); }

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (mc.f_91073_.m_46472_() != Level.f_46428_) return;
        int pcx = mc.f_91074_.m_146902_().f_45578_, pcz = mc.f_91074_.m_146902_().f_45579_;
        final int rad = radius;

        if (!MapStore.hasWorld()) MapStore.begin(MapStore.keyFor(mc));
        MapStore.poll();
        if (MapStore.busy()) return;
        MapStore.autosave();

        IntegratedServer srv = mc.m_91092_();
        if (srv == null) { MapData.upload(4); return; }                  // no integrated server to sample from; loaded and shared chunks still upload
        ServerLevel lvl = srv.m_129880_(Level.f_46428_);
        if (lvl == null) return;

        // The structure scan runs again on first entry, when the radius grows, or after moving
        // more than 40 chunks from where the last scan started.
        if (Structures.enabled && Structures.ready && (!structStarted
                || rad > structRadius || Math.abs(pcx - structCx) > 40 || Math.abs(pcz - structCz) > 40)) {
            structStarted = true; structCx = pcx; structCz = pcz; structRadius = rad;
            Structures.ready = false;
            var t = new Thread(() -> Structures.scan(lvl, pcx, pcz, rad), "atlas-structures");
            t.setDaemon(true);
            t.start();
        }
        applyResults();                                                   // samples land even while scanning structures
        if (!Structures.ready) return;                                    // no new samples until the structure scan is done

        // The nearest-first order is rebuilt only after moving 4 or more chunks or a radius
        // change, so it is not re-sorted every tick.
        if (enumCx == Integer.MIN_VALUE || Math.abs(pcx - enumCx) >= 4 || Math.abs(pcz - enumCz) >= 4 || enumRadius != rad) {
            enumCx = pcx; enumCz = pcz; enumRadius = rad;
            List<Long> l = new ArrayList<>();
            for (int dz = -rad; dz <= rad; dz++) for (int dx = -rad; dx <= rad; dx++) {
                if (dx * dx + dz * dz > rad * rad) continue;
                long k = key(pcx + dx, pcz + dz);
                if (!requested.contains(k)) l.add(k);
            }
            l.sort(Comparator.comparingLong(k -> {
                long x = (int) (k >> 32) - pcx, z = (int) (long) k - pcz;
                return x * x + z * z;
            }));
            order = new long[l.size()];
            for (int i = 0; i < order.length; i++) order[i] = l.get(i);
            next = 0;
        }

        final int ep = epoch, st = step;
        // Keeps at most 8 jobs per worker queued, so a change of position is picked up quickly
        // instead of waiting behind a long backlog.
        while (next < order.length && inflight.get() < THREADS * 8) {
            long k = order[next++];
            // Set.add returns false if the chunk was already submitted or marked done, which also
            // skips duplicates in a stale order.
            if (!requested.add(k)) continue;
            final int cx = (int) (k >> 32), cz = (int) k;
            inflight.incrementAndGet();
            POOL.execute(() -> {
                try {
                    Sampler s = new Sampler();
                    Sampler.sample(lvl, cx, cz, s, st);
                    done.add(new Result(cx, cz, s, ep));
                } catch (Throwable t) { RalbeRel.LOG.error("sample failed {},{}", cx, cz, t); }
                finally { inflight.decrementAndGet(); }
            });
        }
    }

    private static void applyResults() {
        // Spends at most about 8 ms per tick on merging results, which protects the frame rate;
        // the rest waits for the next tick.
        long end = System.nanoTime() + 8_000_000L;
        Result r;
        while (System.nanoTime() < end && (r = done.poll()) != null) {
            if (r.epoch != epoch) continue;                  // from a previous world: drop
            MapData.put(r.cx, r.cz, r.s);
        }
        MapData.upload(4);
    }
}
