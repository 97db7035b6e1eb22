/*
 * Tests the structure scan that records structure pieces per chunk, and the painting of those
 * pieces into a Sampler. One test scans the example world from chunk 0,0 and checks every
 * registered piece against the ground height. The other tests build a ServerLevel by hand from
 * world-gen objects whose one structure set places only at chunk 0,0, so the top Y that registers
 * there shows which entry the scan drew. Structures keeps its results in static state, so each
 * scan here is preceded by Structures.clear(), and paintStructures reads what the last scan left.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import example.Game;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The structure scan and the painting of structure pieces. */
class StructuresTest {
    @Test
    void scanRegistersTheSurfaceStructuresOfTheWorldAndSkipsUndergroundOnes() throws Exception {
        Game g = Host.start();
        // Clearing first keeps pieces from an earlier scan out of the count.
        Structures.clear();
        Structures.scan(g.world.level, 0, 0, 24);
        assertTrue(Structures.found > 0);
        int pieces = 0;
        // Reads chunks -32 to 32 on each axis; a piece registered outside that square would not be
        // counted.
        for (int cx = -32; cx <= 32; cx++) for (int cz = -32; cz <= 32; cz++) {
            if (Structures.at(cx, cz) == null) continue;
            for (Structures.Painted p : Structures.at(cx, cz)) {
                pieces++;
                // A piece counts as surface when its top is above the ground at its minimum corner
                // less 12 blocks; the scan is expected to have dropped any deeper piece.
                assertTrue(p.topY() > g.world.top(p.minX(), p.minZ()) - 12, "no underground piece");
                // Only the default state of one of two blocks is expected, which the message calls
                // the jigsaw and pyramid colours.
                assertTrue(p.state() == Blocks.f_50705_.m_49966_() || p.state() == Blocks.f_50062_.m_49966_(), "jigsaw or pyramid colour");
            }
        }
        // At least as many pieces as structures found, allowing one structure to register several
        // pieces.
        assertTrue(pieces >= Structures.found);
    }

    /** A structure at every chunk that generates one piece with the given top, or nothing. */
    private static Holder<Structure> structure(int top, boolean generates) {
        // The generation override ignores its inputs and returns a start with one piece spanning 0
        // to 3 on x and z and 60 to top on Y, or a start with no pieces when generates is false.
        Structure s = new Structure(new HolderSet<>(Set.of()), GenerationStep.Decoration.SURFACE_STRUCTURES, new StructureType<>()) {
            @Override
            public StructureStart m_226596_(RegistryAccess r, ChunkGenerator gen, BiomeSource b, RandomState rs, StructureTemplateManager t,
                    long seed, ChunkPos c, int refs, LevelHeightAccessor l, Predicate<Holder<Biome>> valid) {
                return new StructureStart(this, generates ? List.of(new StructurePiece(new BoundingBox(0, 60, 0, 3, top, 3))) : List.of());
            }
        };
        return new Holder<>(null, s, Set.of());
    }

    /** The top of what a scan of chunk 0,0 registers, for a set of the given entries. */
    private static int scanTop(long seed, StructureSet.StructureSelectionEntry... entries) {
        // The placement answers true only for chunk 0,0, so that chunk alone decides what the scan
        // registers.
        StructurePlacement only00 = new StructurePlacement() {
            @Override public boolean m_255071_(ChunkGeneratorStructureState st, int cx, int cz) { return cx == 0 && cz == 0; }
        };
        Holder<StructureSet> set = new Holder<>(null, new StructureSet(List.of(entries), only00), Set.of());
        ChunkGenerator gen = new NoiseBasedChunkGenerator(null, 63);
        ServerLevel lvl = new ServerLevel(Level.f_46428_, seed, new ServerChunkCache(gen, new RandomState(new NoiseRouter(c -> 0, c -> 0)),
            new ChunkGeneratorStructureState(seed, List.of(set))), -64, 320);
        Structures.clear();
        Structures.scan(lvl, 0, 0, 0);
        // -1 means nothing registered at chunk 0,0; otherwise the first piece's top Y names the
        // drawn entry, 70 or 80 in these tests.
        return Structures.at(0, 0) == null ? -1 : Structures.at(0, 0).iterator().next().topY();
    }

    @Test
    void weightedDrawIsSeededAndFallsBackWhenTheDrawnEntryFails() {
        // For each of seeds 1 to 5, two equal-weight entries with tops 70 and 80 are scanned
        // twice; getting the same top both times shows the draw depends only on seed and chunk,
        // whichever entry wins.
        for (long seed = 1; seed <= 5; seed++) {
            StructureSet.StructureSelectionEntry a = new StructureSet.StructureSelectionEntry(structure(70, true), 1);
            StructureSet.StructureSelectionEntry b = new StructureSet.StructureSelectionEntry(structure(80, true), 1);
            assertEquals(scanTop(seed, a, b), scanTop(seed, a, b), "the same entry for the same seed and chunk");
        }
        // At weights 1000 to 1 the failing entry is almost surely drawn, so a result of 80 shows
        // the scan falls back to the other entry instead of registering nothing.
        StructureSet.StructureSelectionEntry fails = new StructureSet.StructureSelectionEntry(structure(70, false), 1000);
        StructureSet.StructureSelectionEntry rare = new StructureSet.StructureSelectionEntry(structure(80, true), 1);
        assertEquals(80, scanTop(3, fails, rare));
        // With only the failing entry there is nothing to fall back to, so nothing registers.
        assertEquals(-1, scanTop(3, fails));
    }

    @Test
    void piecesArePaintedOnlyWhereTheirTopIsAtMostThreeBelowTheGround() {
        // Leaves one registered piece at chunk 0,0 with top 67, over columns 0 to 3 on x and z.
        scanTop(1, new StructureSet.StructureSelectionEntry(structure(67, true), 1));
        Sampler out = new Sampler();
        // Ground at 70 in every column but index 0, which is raised to 71; all columns start as
        // water so painting shows up as water cleared.
        Arrays.fill(out.height, 70);
        out.height[0] = 71;
        Arrays.fill(out.water, true);
        Sampler.paintStructures(out, 0, 0);
        // 67 is four below 71, one past the three-block limit, so column 0 stays unpainted.
        assertNull(out.top[0], "top 67 is 4 below ground 71");
        assertEquals(70, out.height[1]);
        // At ground 70 the top is exactly three below, within the limit: the column is painted,
        // keeps height 70 and loses its water.
        assertTrue(out.top[1] != null && !out.water[1], "top 67 is 3 below ground 70");
        // Column 4,4 lies beyond the piece's 0 to 3 span on both axes.
        assertNull(out.top[4 * 16 + 4], "outside the piece");
    }
}
