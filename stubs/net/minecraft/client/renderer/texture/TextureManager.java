// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }
    public void m_118513_(ResourceLocation id) { textures.remove(id); }

    public BufferedImage pixels(ResourceLocation id) {
        return textures.get(id) instanceof DynamicTexture d ? d.uploaded() : null;
    }
}
