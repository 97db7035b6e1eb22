// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final long seed;
    private final List<Holder<StructureSet>> sets;

    public ChunkGeneratorStructureState(long seed, List<Holder<StructureSet>> sets) { this.seed = seed; this.sets = sets; }

    public long m_254887_() { return seed; }
    public List<Holder<StructureSet>> m_255252_() { return sets; }
}
