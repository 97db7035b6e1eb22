// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.NativeImage;

/** Its drawn pixels are a copy of the image, taken when built and on upload only, as the GPU holds them. */
public class DynamicTexture extends AbstractTexture {
    private final NativeImage image;
    private BufferedImage uploaded;

    public DynamicTexture(NativeImage image) { this.image = image; m_117985_(); }

    public void m_117985_() { uploaded = image.toImage(); }
    public BufferedImage uploaded() { return uploaded; }
}
