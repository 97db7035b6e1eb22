// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected boolean blur;

    /**
     * Ignores mipmap and touches no GPU state, unlike Minecraft.
     */
    public void m_117960_(boolean blur, boolean mipmap) { this.blur = blur; }
}
