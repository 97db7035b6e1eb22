// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public final class MinecraftForge {
    private MinecraftForge() {}

    public static final EventBus EVENT_BUS = new EventBus();
}
