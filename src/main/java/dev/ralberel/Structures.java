/*
 * Scans chunks around a centre for structures the level's generator would place, and records each
 * surface piece as a rectangle under every chunk it overlaps. scan visits each chunk once and asks
 * every structure set whether it places there. For those that do, startAt picks and generates one
 * entry, and register filters, names and colours the result. Results live in static concurrent
 * collections shared by scan, at and clear. scan lowers ready at its start and raises it in its
 * finally block; found counts registered starts.
 */
package dev.ralberel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Discovered structure footprints from the server seed, server-side. Each
 * start registers, per chunk, one rect per piece (its bounding box + top Y). */
final class Structures {
    /**
     * One piece's footprint; the same instance is queued under every chunk its box touches, so a
     * reader walking several chunks can meet it more than once.
     */
    record Painted(int minX, int maxX, int minZ, int maxZ, int topY, BlockState state) {}

    /**
     * Uses queues because parallel rows can add to the same chunk when a piece crosses rows.
     */
    private static final Map<Long, ConcurrentLinkedQueue<Painted>> PER_CHUNK = new ConcurrentHashMap<>();

    static volatile boolean enabled = true;
    static volatile boolean ready = true;
    static volatile int found;

    /**
     * Set ids already warned about, so each failing set logs only once; clear leaves this
     * untouched.
     */
    private static final Set<String> logged = Collections.synchronizedSet(new HashSet<>());

    /**
     * Forgetting the scanned keys means the next scan regenerates every chunk in its range.
     */
    static void clear() {
        PER_CHUNK.clear();
        scanned.clear();
        found = 0;
    }

    /**
     * cx goes to the high 32 bits and cz to the low 32 bits; the mask stops a negative cz from
     * sign-extending over cx. For cx=1, cz=-1 the key is 0x00000001FFFFFFFF, where without the
     * mask it would come out as 0xFFFFFFFEFFFFFFFF.
     */
    static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    /**
     * Returns the live queue, or null for a chunk that no piece reaches.
     */
    static Collection<Painted> at(int cx, int cz) {
        return PER_CHUNK.get(key(cx, cz));
    }

    /** Incremental scanning: chunks scanned once, only new chunks on expansion. */
    private static final Set<Long> scanned = ConcurrentHashMap.newKeySet();

    static void scan(ServerLevel lvl, int cx0, int cz0, int radius) {
        ready = false;
        try {
            ChunkGeneratorStructureState st = lvl.m_7726_().m_255415_();
            ChunkGenerator gen = lvl.m_7726_().m_8481_();
            List<Holder<StructureSet>> sets = st.m_255252_();
            // The square reaches 8 chunks past radius: radius 4 around (0,0) covers -12..12 on
            // both axes, 625 chunks.
            int r = radius + 8;
            // Rows of z run in parallel, while x within a row runs in order. scanned.add is
            // atomic, so one thread claims each chunk even across overlapping scans. The chunk
            // stays marked even if a set throws for it.
            IntStream.rangeClosed(cz0 - r, cz0 + r).parallel().forEach(z -> {
                for (int x = cx0 - r; x <= cx0 + r; x++) {
                    if (!scanned.add(key(x, z))) continue; // already scanned
                    for (Holder<StructureSet> set : sets) {
                        try {
                            StructurePlacement p = set.m_203334_().f_210004_();
                            // Chunks for which the placement's m_255071_ returns false are skipped
                            // before any start is built.
                            if (!p.m_255071_(st, x, z)) continue;
                            StructureStart start = startAt(lvl, gen, st, set.m_203334_(), new ChunkPos(x, z));
                            if (start != null) register(set, start);
                        } catch (Throwable t1) {
                            if (logged.add(String.valueOf(set.m_203543_())))
                                RalbeRel.LOG.warn("structure set {} failed: {}", set.m_203543_(), t1.toString());
                        }
                    }
                }
            });
        } catch (Throwable t) {
            RalbeRel.LOG.error("structure scan failed", t);
        } finally {
            // Raised in finally, so an aborted scan still restores ready and logs the count.
            ready = true;
            RalbeRel.LOG.info("Atlas structures found: {}", found);
        }
    }

    /** The start a weighted set generates at this chunk: a weighted draw seeded
     * from the level seed and chunk position; entries that fail to generate
     * are dropped and the draw repeats. */
    private static StructureStart startAt(ServerLevel lvl, ChunkGenerator gen,
                                          ChunkGeneratorStructureState st, StructureSet set, ChunkPos chunk) {
        // Copied because entries that fail to generate are removed below; a lone entry skips the
        // draw.
        List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>(set.f_210003_());
        if (entries.size() == 1)
            return generate(lvl, gen, st, entries.get(0), chunk);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.m_190068_(st.m_254887_(), chunk.f_45578_, chunk.f_45579_);
        int total = 0;
        for (StructureSet.StructureSelectionEntry e : entries) total += e.f_210027_();
        // Loops until one entry generates or no weight is left; zero-weight entries still listed
        // once total reaches 0 are never tried.
        while (!entries.isEmpty() && total > 0) {
            int draw = random.m_188503_(total);
            int idx = 0;
            // The last index is taken without subtracting. With weights [3,1] and total 4, draw 2
            // gives 2-3 = -1, so index 0; draw 3 gives 0, which is not below zero, so index 1.
            while (idx < entries.size() - 1) {
                draw -= entries.get(idx).f_210027_();
                if (draw < 0) break;
                idx++;
            }
            StructureSet.StructureSelectionEntry picked = entries.get(idx);
            StructureStart s = generate(lvl, gen, st, picked, chunk);
            if (s != null) return s;
            // Dropping the entry and its weight keeps later draws proportional among those left.
            entries.remove(idx);
            total -= picked.f_210027_();
        }
        return null;
    }

    private static StructureStart generate(ServerLevel lvl, ChunkGenerator gen,
                                           ChunkGeneratorStructureState st,
                                           StructureSet.StructureSelectionEntry entry, ChunkPos chunk) {
        Structure structure = entry.f_210026_().m_203334_();
        Predicate<Holder<Biome>> inBiome = structure.m_226559_()::m_203333_;
        StructureStart s = structure.m_226596_(lvl.m_9598_(), gen, gen.m_62218_(),
            lvl.m_7726_().m_214994_(), lvl.m_215082_(), st.m_254887_(), chunk, 0, lvl, inBiome);
        // null tells startAt to try another entry when the start fails m_73603_.
        return s.m_73603_() ? s : null;
    }

    private static boolean underground(Structure s) {
        // structures generated in the underground decoration steps
        GenerationStep.Decoration d = s.m_226619_();
        return d == GenerationStep.Decoration.UNDERGROUND_STRUCTURES
                || d == GenerationStep.Decoration.STRONGHOLDS
                || d == GenerationStep.Decoration.UNDERGROUND_DECORATION
                || d == GenerationStep.Decoration.UNDERGROUND_ORES;
    }

    private static void register(Holder<StructureSet> set, StructureStart start) {
        if (underground(start.m_226861_())) return; // underground isn't seen from above
        String name = structureName(start);
        BlockState state = colour(name);
        // Counts starts, not pieces.
        found++;
        for (StructurePiece piece : start.m_73602_()) {
            BoundingBox bb = piece.m_73547_();
            Painted p = new Painted(bb.m_162395_(), bb.m_162399_(), bb.m_162398_(), bb.m_162401_(),
                bb.m_162400_(), state);
            // >> 4 floors to chunk coordinates for negative values too: minX -1 and maxX 17 give
            // chunks -1 to 1.
            int cxMin = bb.m_162395_() >> 4, cxMax = bb.m_162399_() >> 4;
            int czMin = bb.m_162398_() >> 4, czMax = bb.m_162401_() >> 4;
            for (int cx = cxMin; cx <= cxMax; cx++)
                for (int cz = czMin; cz <= czMax; cz++)
                    PER_CHUNK.computeIfAbsent(key(cx, cz), k -> new ConcurrentLinkedQueue<>()).add(p);
        }
    }

    /**
     * Names the start's structure type by its registry id; a missing key or any throwable yields
     * "unknown".
     */
    private static String structureName(StructureStart start) {
        try {
            Registry<StructureType<?>> reg = BuiltInRegistries.f_256763_;
            ResourceLocation key = reg.m_7981_(start.m_226861_().m_213658_());
            return key == null ? "unknown" : key.toString();
        } catch (Throwable t) { return "unknown"; }
    }

    /**
     * Fallback states for ids that no rule in colour matches.
     */
    private static final BlockState[] PALETTE = {
        Blocks.f_50652_.m_49966_(), Blocks.f_50705_.m_49966_(),
        Blocks.f_50741_.m_49966_(), Blocks.f_50069_.m_49966_(),
        Blocks.f_50742_.m_49966_()
    };

    /**
     * Rules run in order and the first matching substring wins. swamp_hut and shipwreck share one
     * state, which is also PALETTE's third entry, as jigsaw's is PALETTE's second.
     */
    private static BlockState colour(String id) {
        String s = id.toLowerCase(Locale.ROOT);
        if (s.contains("jigsaw")) return Blocks.f_50705_.m_49966_();
        if (s.contains("desert_pyramid")) return Blocks.f_50062_.m_49966_();
        if (s.contains("jungle_temple")) return Blocks.f_50079_.m_49966_();
        if (s.contains("swamp_hut")) return Blocks.f_50741_.m_49966_();
        if (s.contains("igloo")) return Blocks.f_50127_.m_49966_();
        if (s.contains("mansion")) return Blocks.f_50745_.m_49966_();
        if (s.contains("monument")) return Blocks.f_50378_.m_49966_();
        if (s.contains("shipwreck")) return Blocks.f_50741_.m_49966_();
        if (s.contains("ruined_portal")) return Blocks.f_50134_.m_49966_();
        if (s.contains("ocean_ruin")) return Blocks.f_50222_.m_49966_();
        // Clearing the sign bit keeps the index in 0..4, so a given id always maps to the same
        // entry.
        return PALETTE[(s.hashCode() & 0x7fffffff) % PALETTE.length];
    }
}
