// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    private final Direction direction;
    private final boolean tinted;
    private final TextureAtlasSprite sprite;

    public BakedQuad(Direction direction, boolean tinted, TextureAtlasSprite sprite) {
        this.direction = direction; this.tinted = tinted; this.sprite = sprite;
    }

    public boolean m_111304_() { return tinted; }
    public Direction m_111306_() { return direction; }
    public TextureAtlasSprite m_173410_() { return sprite; }
}
