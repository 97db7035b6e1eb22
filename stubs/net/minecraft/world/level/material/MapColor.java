// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.material;

public class MapColor {
    public final int f_283871_;

    public MapColor(int rgb) { this.f_283871_ = rgb; }
}
