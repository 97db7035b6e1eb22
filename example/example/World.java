// The example's world (the host's part, kept small): terrain, biomes and structures from a seed.
package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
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

public final class World {
    /**
     * SEA is used both for biome choice and for the water level of chunks. MIN_Y and MAX_Y bound
     * the server level, and chunks take MIN_Y.
     */
    public static final int SEA = 63, MIN_Y = -64, MAX_Y = 320;
    /**
     * The three types are registered once when the class loads, under "minecraft" names. entry
     * compares against MINESHAFT by identity.
     */
    public static final StructureType<Box> JIGSAW = type("jigsaw"), PYRAMID = type("desert_pyramid"), MINESHAFT = type("mineshaft");
    /**
     * Rows are chosen by the climate value t and columns by w in biome, with indices 0 to 3 for
     * rows and 0 to 2 for columns. Names repeated in the table reuse one map key.
     */
    private static final String[][] CLIMATES = {
        {"snowy_plains", "taiga", "birch_forest"}, {"plains", "forest", "dark_forest"},
        {"savanna", "plains", "swamp"}, {"desert", "badlands", "jungle"}};

    public final long seed;
    public final ServerLevel level;
    /**
     * Nine phases in [0, 2π) drawn in order from the seeded Random. The same seed gives the same
     * height and climate everywhere, which is what lets a joined client match the host.
     */
    private final double[] p = new double[9];
    /**
     * Name to holder. A later holder call with the same name replaces the earlier one, so
     * "badlands" ends up with the tag given on the later line, and "plains", which appears twice,
     * is also replaced.
     */
    private final Map<String, Holder<Biome>> biomes = new HashMap<>();

    public World(long seed) {
        this.seed = seed;
        Random r = new Random(seed);
        for (int i = 0; i < p.length; i++) p[i] = r.nextDouble() * Math.PI * 2;
        for (String[] row : CLIMATES) for (String b : row) holder(b);
        holder("ocean"); holder("deep_ocean", BiomeTags.f_207602_); holder("beach", BiomeTags.f_207604_);
        holder("badlands", BiomeTags.f_207607_); holder("stony_peaks", BiomeTags.f_207606_);
        BiomeSource source = new BiomeSource() {
            // Quart coordinates are turned into blocks by shifting left by 2, so qx=3 becomes
            // x=12. The quart y and the climate sampler are ignored.
            @Override public Holder<Biome> m_203407_(int qx, int qy, int qz, Climate.Sampler s) { return biome(qx << 2, qz << 2); }
        };
        // Both functions fall by 1/16 for each block above the terrain height. At y equal to the
        // height, the second is 0 and the first is 4/16 + 0.390625 = 0.640625.
        RandomState random = new RandomState(new NoiseRouter(
            c -> (height(c.blockX(), c.blockZ()) + 4 - c.blockY()) / 16.0 + 0.390625,
            c -> (height(c.blockX(), c.blockZ()) - c.blockY()) / 16.0));
        // Villages draw plains-style and desert entries with weights 3 to 1. The mineshaft entry
        // takes every biome name registered so far, so it must come after the holder calls.
        List<Holder<StructureSet>> sets = List.of(
            set("villages", new Grid(12, 4, 1), entry(JIGSAW, "village_plains", 3, "plains", "savanna", "snowy_plains", "taiga"),
                entry(JIGSAW, "village_desert", 1, "desert")),
            set("desert_pyramids", new Grid(20, 8, 2), entry(PYRAMID, "desert_pyramid", 1, "desert")),
            set("mineshafts", new Grid(6, 2, 3), entry(MINESHAFT, "mineshaft", 1, biomes.keySet().toArray(String[]::new))));
        ChunkGenerator gen = new NoiseBasedChunkGenerator(source, SEA);
        level = new ServerLevel(Level.f_46428_, seed, new ServerChunkCache(gen, random, new ChunkGeneratorStructureState(seed, sets)), MIN_Y, MAX_Y);
    }

    private static StructureType<Box> type(String name) {
        StructureType<Box> t = new StructureType<>();
        BuiltInRegistries.f_256763_.register(new ResourceLocation("minecraft", name), t);
        return t;
    }

    @SafeVarargs
    private void holder(String name, TagKey<Biome>... tags) {
        ResourceKey<Biome> k = Biomes.key(name);
        biomes.put(name, new Holder<>(k, new Biome(), Set.of(tags)));
    }

    /** Surface height from a few seeded sines. */
    public double height(int x, int z) {
        return 66 + 22 * Math.sin(x / 173.0 + p[0]) * Math.cos(z / 151.0 + p[1]) + 9 * Math.sin((x - z) / 67.0 + p[2])
            + 30 * Math.sin(x / 409.0 + p[3]) * Math.sin(z / 367.0 + p[4]) + 4 * Math.sin(x / 23.0 + p[5]) * Math.cos(z / 29.0 + p[6]);
    }

    /** Y of the top solid block. */
    public int top(int x, int z) { return (int) Math.ceil(height(x, z)) - 1; }

    /** Biomes by height, and on land by a slow seeded climate field. */
    public Holder<Biome> biome(int x, int z) {
        // The thresholds are checked from lowest to highest, so top heights 63 to 65 give beach
        // and anything above 112 gives stony_peaks. Between them, the climate table decides.
        int y = top(x, z);
        if (y < 40) return biomes.get("deep_ocean");
        if (y < SEA) return biomes.get("ocean");
        if (y < 66) return biomes.get("beach");
        if (y > 112) return biomes.get("stony_peaks");
        double t = Math.sin(x / 530.0 + p[7]) * Math.cos(z / 470.0 + p[8]);
        // w reuses phases p[1] and p[2] from height, while t has its own phases.
        double w = Math.cos(x / 410.0 + p[1]) * Math.sin(z / 560.0 + p[2]);
        // t and w lie in [-1, 1], and the clamps keep t = 1 and w = 1 inside the table. For
        // example, t = 0.3 gives row 2 and w = -0.5 gives column 0, which is savanna.
        return biomes.get(CLIMATES[Math.min(3, (int) ((t + 1) * 2))][Math.min(2, (int) ((w + 1) * 1.5))]);
    }

    /**
     * Returns null for a name no holder call registered.
     */
    public Holder<Biome> biome(String name) { return biomes.get(name); }

    /** A chunk as the client loads it: per column the top block, its heights and biome. */
    @SuppressWarnings("unchecked")
    public LevelChunk chunk(int cx, int cz) {
        BlockState[] tops = new BlockState[256];
        int[] topY = new int[256], floorY = new int[256];
        Holder<Biome>[] bs = new Holder[256];
        for (int i = 0; i < 256; i++) {
            // Columns are numbered row by row along z. Column i = 37 is x offset 5 and z offset 2,
            // and cx = -1 starts at x = -16.
            int x = (cx << 4) + (i & 15), z = (cz << 4) + (i >> 4), y = top(x, z);
            Holder<Biome> b = biome(x, z);
            String n = b.m_203543_().get().m_135782_().m_135815_();
            bs[i] = b;
            floorY[i] = y;
            // floorY keeps the terrain top, while topY is at least SEA-1 = 62, so columns below
            // sea level report the water surface.
            topY[i] = Math.max(y, SEA - 1);
            // Below SEA the block is chosen by height alone. Above it, the name of the column's
            // biome picks the block, with f_50440_ as the default for the remaining names.
            tops[i] = (y < SEA ? Blocks.f_49990_ : n.equals("desert") || n.equals("beach") ? Blocks.f_49992_
                : n.equals("badlands") ? Blocks.f_49993_ : n.equals("snowy_plains") ? Blocks.f_50127_
                : n.equals("stony_peaks") ? Blocks.f_50069_ : Blocks.f_50440_).m_49966_();
        }
        return new LevelChunk(new ChunkPos(cx, cz), MIN_Y, tops, topY, floorY, bs);
    }

    private StructureSet.StructureSelectionEntry entry(StructureType<Box> type, String name, int weight, String... in) {
        List<Holder<Biome>> hs = new ArrayList<>();
        for (String b : in) hs.add(biomes.get(b));
        // Only mineshafts use the underground step, and Box later lowers structures in that step
        // by 40 blocks.
        GenerationStep.Decoration step = type == MINESHAFT ? GenerationStep.Decoration.UNDERGROUND_STRUCTURES
            : GenerationStep.Decoration.SURFACE_STRUCTURES;
        // The biome list is copied into a set, so repeated names count once.
        Box s = new Box(new HolderSet<>(Set.copyOf(hs)), step, type);
        return new StructureSet.StructureSelectionEntry(new Holder<>(ResourceKey.create("worldgen/structure",
            new ResourceLocation("minecraft", name)), s, Set.of()), weight);
    }

    private static Holder<StructureSet> set(String name, StructurePlacement placement, StructureSet.StructureSelectionEntry... entries) {
        return new Holder<>(ResourceKey.create("worldgen/structure_set", new ResourceLocation("minecraft", name)),
            new StructureSet(List.of(entries), placement), Set.of());
    }

    /** One start per grid cell, at a seeded chunk of the cell. */
    public static final class Grid extends StructurePlacement {
        private final int spacing, separation, salt;

        Grid(int spacing, int separation, int salt) { this.spacing = spacing; this.separation = separation; this.salt = salt; }

        @Override
        public boolean m_255071_(ChunkGeneratorStructureState state, int cx, int cz) {
            // floorDiv puts negative chunks into the correct cell, so cx = -1 with spacing 12 is
            // cell -1.
            int gx = Math.floorDiv(cx, spacing), gz = Math.floorDiv(cz, spacing);
            // The Random depends only on the state's m_254887_ value, the cell and the salt, so
            // every chunk of a cell draws the same offsets.
            Random r = new Random(state.m_254887_() + gx * 341873128712L + gz * 132897987541L + salt * 10387313L);
            // Both offsets lie in [0, spacing-separation), and this chunk is true only if it sits
            // at that one offset on both axes. With spacing 12 and separation 4, the offsets run
            // from 0 to 7, so starts in neighbouring cells are at least 12-7 = 5 chunks apart.
            return cx == gx * spacing + r.nextInt(spacing - separation) && cz == gz * spacing + r.nextInt(spacing - separation);
        }
    }

    /** One to three boxes at the chunk's centre, above the terrain (or deep under it for an underground step). */
    public static final class Box extends Structure {
        Box(HolderSet<Biome> biomes, GenerationStep.Decoration step, StructureType<?> type) { super(biomes, step, type); }

        @Override
        public StructureStart m_226596_(RegistryAccess registries, ChunkGenerator gen, BiomeSource biomes, RandomState random,
                StructureTemplateManager templates, long seed, ChunkPos chunk, int references, LevelHeightAccessor level,
                Predicate<Holder<Biome>> validBiome) {
            // The structure is centred on block 8 of the chunk on both axes.
            int x = (chunk.f_45578_ << 4) + 8, z = (chunk.f_45579_ << 4) + 8;
            int y = gen.m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, random);
            // The biome is tested at quart coordinates. An empty start is returned when it fails,
            // with no pieces.
            if (!validBiome.test(biomes.m_203407_(x >> 2, y >> 2, z >> 2, random.m_224579_()))) return new StructureStart(this, List.of());
            // The 40-block drop is applied after the biome test, so the test uses the surface
            // height.
            if (m_226619_() == GenerationStep.Decoration.UNDERGROUND_STRUCTURES) y -= 40;
            // Seeded from the world seed and the chunk, so the same chunk always yields the same
            // boxes.
            Random r = new Random(seed ^ chunk.f_45578_ * 341873128712L ^ chunk.f_45579_ * 132897987541L);
            List<StructurePiece> pieces = new ArrayList<>();
            for (int n = 1 + r.nextInt(3); n > 0; n--) {
                int x0 = x - 4 - r.nextInt(8), z0 = z - 4 - r.nextInt(8);
                // Each box starts 4 to 11 blocks west and north of the centre. It spans 5 to 14
                // blocks on x and z and 3 to 8 on y, all from the base height y.
                pieces.add(new StructurePiece(new BoundingBox(x0, y, z0, x0 + 5 + r.nextInt(10), y + 3 + r.nextInt(6), z0 + 5 + r.nextInt(10))));
            }
            return new StructureStart(this, pieces);
        }
    }
}
