// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements LevelHeightAccessor {
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final int minY, maxY;
    /**
     * This RegistryAccess holds no registries, unlike the game's, which gives access to the
     * level's registries.
     */
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final StructureTemplateManager templates = new StructureTemplateManager();

    public ServerLevel(ResourceKey<Level> dimension, long seed, ServerChunkCache chunkSource, int minY, int maxY) {
        super(dimension);
        this.seed = seed; this.chunkSource = chunkSource; this.minY = minY; this.maxY = maxY;
    }

    public long m_7328_() { return seed; }
    public StructureTemplateManager m_215082_() { return templates; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public RegistryAccess m_9598_() { return registryAccess; }
    @Override public int m_141937_() { return minY; }
    @Override public int m_151558_() { return maxY; }
}
