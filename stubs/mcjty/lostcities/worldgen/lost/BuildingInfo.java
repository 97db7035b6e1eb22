// Stand-in for Lost Cities: plain replacement with only the members the mod and the example use.
package mcjty.lostcities.worldgen.lost;

import java.util.Random;

import mcjty.lostcities.api.ILostChunkInfo;

/** One chunk of the city laid out from the seed: a round city near spawn, streets every 4 chunks
 *  (primary ones every 12), and buildings or parks between them. */
public class BuildingInfo implements ILostChunkInfo {
    public enum StreetType { NORMAL, FULL, PARK }

    private static final String[] TYPES = {"office", "apartment", "warehouse", "tower", "shop"};

    private final boolean city, street, primary;
    private final int level, floors;
    private final String building;
    public final StreetType streetType;

    private BuildingInfo(boolean city, boolean street, boolean primary, int level, int floors, String building, StreetType streetType) {
        this.city = city; this.street = street; this.primary = primary; this.level = level;
        this.floors = floors; this.building = building; this.streetType = streetType;
    }

    public static BuildingInfo of(long seed, int cx, int cz) {
        Random r = new Random(seed);
        int x = cx - (r.nextInt(9) - 4), z = cz - (r.nextInt(9) - 4);
        if (x * x + z * z > 100) return new BuildingInfo(false, false, false, 0, 0, null, StreetType.NORMAL);
        int level = new Random(seed ^ (x >> 3) * 31L ^ (z >> 3) * 17L).nextInt(2);
        boolean sx = Math.floorMod(x, 4) == 0, sz = Math.floorMod(z, 4) == 0;
        if (sx || sz) {
            boolean primary = (sx && Math.floorMod(x, 12) == 0) || (sz && Math.floorMod(z, 12) == 0);
            return new BuildingInfo(true, true, primary, level, 0, null, StreetType.NORMAL);
        }
        Random c = new Random(seed + cx * 341873128712L + cz * 132897987541L);
        if (c.nextInt(8) == 0) return new BuildingInfo(true, false, false, level, 0, null, StreetType.PARK);
        return new BuildingInfo(true, false, false, level, 1 + c.nextInt(6), TYPES[c.nextInt(TYPES.length)], StreetType.NORMAL);
    }

    @Override public boolean isCity() { return city; }
    @Override public int getCityLevel() { return level; }
    @Override public int getNumFloors() { return floors; }
    @Override public String getBuildingType() { return building; }

    public boolean doesRoadExtendTo() { return street; }
    public boolean isPrimaryRoad() { return primary; }

    /** Two neighbouring road chunks on the same level join. */
    public static boolean hasRoadConnection(BuildingInfo a, BuildingInfo b) {
        return a.doesRoadExtendTo() && b.doesRoadExtendTo() && a.level == b.level;
    }
}
