/*
 * Fills a Sampler's per-column arrays (top block, height, floor, water) for Lost Cities chunks
 * from that mod's own chunk information, so city chunks show streets, roofs and parks rather than
 * scanned terrain. init resolves the mod's entry point and API methods by reflection once, info
 * lazily fetches and caches the per-level information object and its profile name, and apply reads
 * one chunk plus its four neighbours and writes all 256 columns, indexed dz * 16 + dx. Road-layout
 * methods are looked up separately by initRoad on the first city chunk's class; when they are
 * missing, neighbour street checks stand in.
 */
package dev.ralberel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lost Cities integration.
 *
 * City chunks are drawn from the mod's own ILostCityInformation /
 * ILostChunkInfo API instead of the scanned terrain.
 *
 * All access is reflective so Seed Atlas still loads without the mod.
 */
final class LostCitiesCompat {
    /**
     * tried makes init run once; present becomes true only after every lookup in init has
     * succeeded.
     */
    private static boolean tried, present;
    private static Object impl;
    private static Method getLostInfo, getChunkInfo, getRealHeight;
    private static Method isCity, cityLevel, numFloors, getSphere, hasSphere, buildingType;
    /**
     * Volatile so info() can read the cached object without locking; reset() clears both so the
     * next info() call asks the mod again.
     */
    private static volatile Object info;
    private static volatile boolean infoTried;
    /** name of the generator profile */
    static volatile String profile = "";

    // block palettes baked once
    private static final BlockState ROAD = Blocks.f_50470_.m_49966_();
    private static final BlockState LINE = Blocks.f_50472_.m_49966_();
    private static final BlockState WALK = Blocks.f_50334_.m_49966_();
    private static final BlockState GRASS = Blocks.f_50440_.m_49966_();
    private static final BlockState LEAF = Blocks.f_50050_.m_49966_();
    /**
     * Indexed by the building type's hash, so every building of one type gets the same roof block.
     */
    private static final BlockState[] ROOFS = {
        Blocks.f_50076_.m_49966_(), Blocks.f_50352_.m_49966_(), Blocks.f_50299_.m_49966_(),
        Blocks.f_50069_.m_49966_(), Blocks.f_152589_.m_49966_(), Blocks.f_50498_.m_49966_(),
        Blocks.f_50741_.m_49966_(), Blocks.f_50294_.m_49966_(), Blocks.f_50222_.m_49966_(),
        Blocks.f_50730_.m_49966_()
    };
    private static final BlockState VENT = Blocks.f_50075_.m_49966_();

    /**
     * Any failure, including the mod class being absent or lostCitiesImp being null, leaves
     * present false, and because tried is already set it is never retried.
     */
    private static synchronized void init() {
        if (tried) return;
        tried = true;
        try {
            Class<?> lc = Class.forName("mcjty.lostcities.LostCities");
            impl = lc.getField("lostCitiesImp").get(null);
            if (impl == null) return;
            getLostInfo = impl.getClass().getMethod("getLostInfo", Level.class);

            Class<?> inf = Class.forName("mcjty.lostcities.api.ILostCityInformation");
            Class<?> chunk = Class.forName("mcjty.lostcities.api.ILostChunkInfo");
            getChunkInfo = inf.getMethod("getChunkInfo", int.class, int.class);
            getRealHeight = inf.getMethod("getRealHeight", int.class);

            isCity = chunk.getMethod("isCity");
            cityLevel = chunk.getMethod("getCityLevel");
            numFloors = chunk.getMethod("getNumFloors");
            buildingType = chunk.getMethod("getBuildingType");
            present = true;
            RalbeRel.LOG.info("[Seed Atlas] Lost Cities detected - city support enabled");
        } catch (Throwable t) {
            present = false;
        }
    }

    static synchronized void reset() { info = null; infoTried = false; profile = ""; }

    /**
     * A null result is cached too through infoTried, so a level without city information is not
     * queried on every chunk; the check inside the lock stops two threads from both calling
     * getLostInfo.
     */
    private static Object info(ServerLevel lvl) {
        Object i = info;
        if (i != null || infoTried) return i;
        synchronized (LostCitiesCompat.class) {
            if (infoTried) return info;
            try {
                i = getLostInfo.invoke(impl, lvl);
                info = i;
                // the info object carries the generator profile
                if (i != null) profile = findProfile(i);
                RalbeRel.LOG.info("[Seed Atlas] Lost Cities dimension: {} profile: {}", i != null, profile);
            } catch (Throwable t) {
                info = null;
            }
            infoTried = true;
        }
        return info;
    }

    /**
     * Tries every declared field of the info object for a value with getProfile().getName() and
     * returns the first non-null name; fields where either call fails are skipped, and "" comes
     * back if none matches.
     */
    private static String findProfile(Object i) {
        try {
            for (Field f : i.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(i);
                if (v == null) continue;
                try {
                    Object p = v.getClass().getMethod("getProfile").invoke(v);
                    Object n = p.getClass().getMethod("getName").invoke(p);
                    if (n != null) return n.toString();
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return "";
    }

    static boolean active() { init(); return present; }

    /** Stable hash of a block position. */
    private static int hash(int x, int z) {
        // Multiplies by large odd constants and folds high bits down; int overflow simply wraps,
        // so equal coordinates always give the same value.
        int h = x * 73856093 ^ z * 19349663;
        h = (h ^ h >>> 13) * 1274126177;
        return h ^ h >>> 16;
    }

    // road-layout methods looked up on the chunk info class itself;
    // rOk stays false if they are missing and neighbours decide instead
    private static boolean rTried, rOk;
    private static Method mExtend, mPrimary, mConn;
    private static Field fStreetType;

    /**
     * Looked up once from the class of the first city chunk passed in, so later chunks are assumed
     * to share that class; a missing streetType field leaves rOk true.
     */
    private static synchronized void initRoad(Object ch) {
        if (rTried) return;
        rTried = true;
        try {
            Class<?> c = ch.getClass();
            mExtend = c.getMethod("doesRoadExtendTo");
            mPrimary = c.getMethod("isPrimaryRoad");
            mConn = c.getMethod("hasRoadConnection", c, c);
            try { fStreetType = c.getField("streetType"); } catch (Throwable ignored) {}
            rOk = true;
        } catch (Throwable t) { rOk = false; }
    }

    private static boolean conn(Object a, Object b) throws Exception {
        // Invoked with a null receiver, so hasRoadConnection is called as a static method taking
        // both chunk infos.
        if (!(Boolean) mConn.invoke(null, a, b)) return false;
        // a primary road only connects to another primary road
        return !(Boolean) mPrimary.invoke(a) || (Boolean) mPrimary.invoke(b);
    }

    /** Replaces the terrain scan for a city chunk with generated street/building
     *  surfaces. Returns false for wilderness so natural scanning takes over. */
    static boolean apply(ServerLevel lvl, int cx, int cz, Sampler out) {
        init();
        if (!present) return false;
        try {
            Object inf = info(lvl);
            if (inf == null) return false;
            Object ch = getChunkInfo.invoke(inf, cx, cz);
            // Returning false here leaves the column data untouched for wilderness chunks.
            if (ch == null || !(Boolean) isCity.invoke(ch)) return false;
            initRoad(ch);

            int level = (Integer) cityLevel.invoke(ch);
            int floors = (Integer) numFloors.invoke(ch);
            String bt = (String) buildingType.invoke(ch);
            // Street surface Y comes from the mod's height for the chunk's city level.
            int streetY = (Integer) getRealHeight.invoke(inf, level);

            Object cxm = getChunkInfo.invoke(inf, cx - 1, cz);
            Object cxp = getChunkInfo.invoke(inf, cx + 1, cz);
            Object czm = getChunkInfo.invoke(inf, cx, cz - 1);
            Object czp = getChunkInfo.invoke(inf, cx, cz + 1);

            // ---- building: street ring, roofed interior
            if (bt != null) {
                // Buildings reporting zero floors get a roof three blocks above the street.
                int roofY = floors > 0
                    ? (Integer) getRealHeight.invoke(inf, level + floors) : streetY + 3;
                // Masking off the sign bit keeps the index non-negative even when hashCode is
                // negative.
                BlockState roof = ROOFS[(bt.hashCode() & 0x7fffffff) % ROOFS.length];

                // pavement only along edges that face an open street
                boolean xm = isStreet(cxm), xp = isStreet(cxp);
                boolean zm = isStreet(czm), zp = isStreet(czp);

                for (int dz = 0; dz < 16; dz++) for (int dx = 0; dx < 16; dx++) {
                    int o = dz * 16 + dx;
                    // Only the outermost row or column on a side whose neighbour is an open street
                    // becomes pavement; interior columns stay roof.
                    boolean walk = (dx == 0 && xm) || (dx == 15 && xp) || (dz == 0 && zm) || (dz == 15 && zp);
                    out.water[o] = false;
                    out.floor[o] = streetY;
                    if (walk) { out.top[o] = WALK; out.height[o] = streetY; }
                    else {
                        out.top[o] = roof; out.height[o] = roofY;
                        // Hashing world coordinates, not chunk-local ones, keeps vent placement
                        // fixed for a given position.
                        int h = hash(cx * 16 + dx, cz * 16 + dz);
                        // ~1.5% of inner roof columns get a vent
                        if ((h & 63) == 0 && dx > 1 && dx < 14 && dz > 1 && dz < 14) {
                            // A vent stands one block above the roof so height shading picks it
                            // out.
                            out.top[o] = VENT; out.height[o] = roofY + 1;
                        }
                    }
                }
                return true;
            }

            // ---- open city ground: roads, plazas and grass
            boolean road, primary = false, xm, xp, zm, zp;
            // With the layout methods, a side counts only when this chunk's own road extends and
            // conn accepts the neighbour; without them every street neighbour counts and road is
            // assumed.
            if (rOk) {
                road = (Boolean) mExtend.invoke(ch);
                primary = (Boolean) mPrimary.invoke(ch);
                xm = road && conn(ch, cxm);
                xp = road && conn(ch, cxp);
                zm = road && conn(ch, czm);
                zp = road && conn(ch, czp);
            } else {
                xm = isStreet(cxm);
                xp = isStreet(cxp);
                zm = isStreet(czm);
                zp = isStreet(czp);
                // primary stays false on this path, so only the narrower 4..11 band is used.
                road = true;
            }
            // park streets are drawn as grass, not paving
            boolean park = false;
            if (fStreetType != null) {
                try {
                    Object t = fStreetType.get(ch);
                    park = t != null && t.toString().equals("PARK");
                } catch (Throwable ignored) {}
            }
            // cnt decides between the crossing shape and the plaza drawn when no side connects.
            int cnt = (xm ? 1 : 0) + (xp ? 1 : 0) + (zm ? 1 : 0) + (zp ? 1 : 0);
            // road band: 1..14 for primary roads, 4..11 otherwise
            int lo = primary ? 1 : 4, hi = primary ? 14 : 11;

            for (int dz = 0; dz < 16; dz++) for (int dx = 0; dx < 16; dx++) {
                int o = dz * 16 + dx;
                out.water[o] = false;
                out.floor[o] = streetY;
                out.height[o] = streetY;
                BlockState st = GRASS;
                // each connection paves the half of the chunk facing it
                if (road && !park) {
                    // Example, non-primary with only xp: band is 4..11, armX covers dx 8..15 for
                    // dz 4..11, centre covers dx 4..11 for dz 4..11, so the road runs from dx 4 to
                    // the east edge.
                    boolean inX = dx >= lo && dx <= hi;
                    boolean inZ = dz >= lo && dz <= hi;
                    boolean armX = inZ && ((xm && dx < 8) || (xp && dx >= 8));
                    boolean armZ = inX && ((zm && dz < 8) || (zp && dz >= 8));
                    boolean centre = cnt > 0 && inX && inZ;
                    // no road connections: a square in the middle
                    boolean plaza = cnt == 0 && dx >= 4 && dx <= 11 && dz >= 4 && dz <= 11;
                    if (armX || armZ || centre || plaza) {
                        st = ROAD;
                        if (primary && cnt > 0) {
                            // Lane lines run on dz 7 and 8 along x arms, and dx 7 and 8 along z
                            // arms; with no connection on that axis they shrink to the 2x2 middle
                            // of the centre.
                            boolean lx = (armX || centre) && (dz == 7 || dz == 8)
                                && (xm || xp || (dx >= 7 && dx <= 8));
                            boolean lz = (armZ || centre) && (dx == 7 || dx == 8)
                                && (zm || zp || (dz >= 7 && dz <= 8));
                            if (lx || lz) st = LINE;
                        }
                    }
                }
                out.top[o] = st;
                // occasional trees, keyed on 4-block patches so they form groves
                if (st == GRASS && (hash((cx * 16 + dx) >> 2, (cz * 16 + dz) >> 2) & 7) == 0) {
                    out.top[o] = LEAF;
                    out.height[o] = streetY + 5;
                }
            }
            return true;
        } catch (Throwable t) {
            // Any reflective or cast failure makes the chunk fall back to returning false, as for
            // wilderness.
            return false;
        }
    }

    private static boolean isStreet(Object ch) throws Exception {
        // A null neighbour is never a street; a city chunk counts only when it has no building
        // type.
        return ch != null && (Boolean) isCity.invoke(ch) && buildingType.invoke(ch) == null;
    }
}
