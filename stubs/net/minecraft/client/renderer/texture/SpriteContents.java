// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;

    public SpriteContents(ResourceLocation name) { this.name = name; }
    public ResourceLocation m_246162_() { return name; }
}
