// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public abstract Holder<Biome> m_203407_(int qx, int qy, int qz, Climate.Sampler sampler);
}
