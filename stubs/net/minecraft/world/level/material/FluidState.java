// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(true), WATER = new FluidState(false);
    private final boolean empty;

    private FluidState(boolean empty) { this.empty = empty; }
    public boolean m_76178_() { return empty; }
}
