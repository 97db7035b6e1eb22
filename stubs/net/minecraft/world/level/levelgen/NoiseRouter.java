// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

/** Only the two densities the mod reads: initialDensityWithoutJaggedness and finalDensity. */
public record NoiseRouter(DensityFunction f_209390_, DensityFunction f_209391_) {
}
