// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public class RandomState {
    private final NoiseRouter router;
    private final Climate.Sampler sampler = new Climate.Sampler();

    public RandomState(NoiseRouter router) { this.router = router; }

    public NoiseRouter m_224578_() { return router; }
    public Climate.Sampler m_224579_() { return sampler; }
}
