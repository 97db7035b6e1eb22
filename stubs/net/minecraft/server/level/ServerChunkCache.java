// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState structureState;

    public ServerChunkCache(ChunkGenerator generator, RandomState randomState, ChunkGeneratorStructureState structureState) {
        this.generator = generator; this.randomState = randomState; this.structureState = structureState;
    }

    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
    public ChunkGeneratorStructureState m_255415_() { return structureState; }
}
