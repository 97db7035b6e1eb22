// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** The climate noises; the example's biome source reads its own fields instead. */
    public static class Sampler {
    }
}
