// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    /** Blending is always on in the stand-in's drawing. */
    public static void enableBlend() {}
}
