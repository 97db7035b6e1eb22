/*
 * Checks what LostCitiesCompat writes into a Sampler for Lost Cities chunks of the seed-7 world.
 * BuildingInfo picks a chunk whose layout suits each case and predicts the expected heights. find
 * picks the chunk, apply starts or reuses the host with the Lost Cities flag and runs the compat
 * layer on it. The assertions read surface blocks from Sampler.top and heights from
 * Sampler.height, both indexed as localZ * 16 + localX.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import example.Game;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Lost Cities chunks drawn from the (stand-in) mod's own API. */
class CitiesTest {
    private static final BlockState WALK = Blocks.f_50334_.m_49966_(), ROAD = Blocks.f_50470_.m_49966_(), LINE = Blocks.f_50472_.m_49966_();

    /**
     * The first argument is the same 7 that Host passes as the world seed.
     */
    private static BuildingInfo info(int cx, int cz) { return BuildingInfo.of(7, cx, cz); }

    /**
     * A street is a city chunk with no building type.
     */
    private static boolean street(BuildingInfo i) { return i.isCity() && i.getBuildingType() == null; }

    /** A city chunk that matches, searched around spawn. */
    private static int[] find(Predicate<int[]> p) {
        // Scans 31 × 31 chunks in x-major order, so the first match with the smallest cx, then the
        // smallest cz, wins.
        for (int cx = -15; cx <= 15; cx++) for (int cz = -15; cz <= 15; cz++) if (p.test(new int[]{cx, cz})) return new int[]{cx, cz};
        throw new AssertionError("no such chunk");
    }

    private static Sampler apply(int[] c) throws Exception {
        Game g = Host.start("--lostcities");
        Sampler out = new Sampler();
        // apply must report true here, because outside a city it returns false and leaves the
        // sampler as it was.
        assertTrue(LostCitiesCompat.apply(g.world.level, c[0], c[1], out));
        return out;
    }

    @Test
    void buildingsGetARoofWithPavementOnlyOnTheirStreetSides() throws Exception {
        // Wants a building chunk with a street to its west (cx - 1) and no street to its east (cx
        // + 1).
        int[] c = find(k -> info(k[0], k[1]).getBuildingType() != null && street(info(k[0] - 1, k[1])) && !street(info(k[0] + 1, k[1])));
        Sampler out = apply(c);
        BuildingInfo b = info(c[0], c[1]);
        // Row 7, column 0 is the west edge, so it faces the street and gets pavement at 65 +
        // cityLevel * 6; for example, city level 2 gives 77.
        assertEquals(WALK, out.top[7 * 16]);
        assertEquals(65 + b.getCityLevel() * 6, out.height[7 * 16]);
        // Column 15 faces away from the street and carries the roof at 65 + (cityLevel + floors) *
        // 6; for example, level 1 with 3 floors gives 89.
        assertTrue(out.top[7 * 16 + 15] != WALK && out.height[7 * 16 + 15] == 65 + (b.getCityLevel() + b.getNumFloors()) * 6, "roof on the building side");
        // Row 0, column 7 is the north edge, which is pavement exactly when the chunk at cz - 1 is
        // a street.
        assertEquals(street(info(c[0], c[1] - 1)), out.top[7] == WALK);
    }

    @Test
    void streetsGetArmsTowardsConnectedNeighboursAndLinesOnlyOnPrimaryRoads() throws Exception {
        // Wants a non-primary road that connects west and has no road extending from the chunk to
        // its north.
        int[] c = find(k -> info(k[0], k[1]).doesRoadExtendTo() && !info(k[0], k[1]).isPrimaryRoad()
            && BuildingInfo.hasRoadConnection(info(k[0], k[1]), info(k[0] - 1, k[1])) && !info(k[0], k[1] - 1).doesRoadExtendTo());
        Sampler out = apply(c);
        // Row 6, column 0 lies on the arm towards the connected west neighbour.
        assertEquals(ROAD, out.top[6 * 16]);
        // Row 0, column 6 would be the arm north, where there is no road.
        assertTrue(out.top[6] != ROAD, "no arm towards a building");
        assertTrue(Arrays.stream(out.top).noneMatch(s -> s == LINE));
        // Needs a primary road with primary neighbours east and west, and with the west one at the
        // same city level, so a line runs across.
        int[] p = find(k -> info(k[0], k[1]).isPrimaryRoad() && info(k[0] - 1, k[1]).isPrimaryRoad() && info(k[0] + 1, k[1]).isPrimaryRoad()
            && info(k[0] - 1, k[1]).getCityLevel() == info(k[0], k[1]).getCityLevel());
        // Row 7, column 1 must carry the line.
        assertEquals(LINE, apply(p).top[7 * 16 + 1]);
    }

    @Test
    void parksAreGrassAndTrees() throws Exception {
        int[] c = find(k -> info(k[0], k[1]).streetType == BuildingInfo.StreetType.PARK);
        List<BlockState> park = List.of(Blocks.f_50440_.m_49966_(), Blocks.f_50050_.m_49966_());
        // Every surface cell of a park is one of the two states in park.
        assertTrue(Arrays.stream(apply(c).top).allMatch(park::contains));
    }
}
