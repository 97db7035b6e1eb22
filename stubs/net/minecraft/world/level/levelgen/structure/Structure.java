// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The generate method is abstract here, so each subclass must apply validBiome itself. Minecraft's
 * generate is concrete and tests the biome at the start point before it builds any pieces.
 */
public abstract class Structure {
    private final HolderSet<Biome> biomes;
    private final GenerationStep.Decoration step;
    private final StructureType<?> type;

    protected Structure(HolderSet<Biome> biomes, GenerationStep.Decoration step, StructureType<?> type) {
        this.biomes = biomes; this.step = step; this.type = type;
    }

    public HolderSet<Biome> m_226559_() { return biomes; }
    public GenerationStep.Decoration m_226619_() { return step; }
    public StructureType<?> m_213658_() { return type; }

    /** The start at the chunk; one with no pieces where nothing generates. */
    public abstract StructureStart m_226596_(RegistryAccess registries, ChunkGenerator generator, BiomeSource biomes,
            RandomState random, StructureTemplateManager templates, long seed, ChunkPos chunk, int references,
            LevelHeightAccessor level, Predicate<Holder<Biome>> validBiome);
}
