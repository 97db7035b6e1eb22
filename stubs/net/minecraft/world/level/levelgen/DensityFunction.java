// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
    double m_207386_(FunctionContext context);

    interface FunctionContext {
        int blockX();
        int blockY();
        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }
}
