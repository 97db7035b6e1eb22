// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BakedModel {
    private final List<BakedQuad> quads;

    public BakedModel(List<BakedQuad> quads) { this.quads = quads; }

    /** The quads culled to the given face. */
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        // Null side gives none; Minecraft gives unculled quads.
        return side == null ? List.of() : quads.stream().filter(q -> q.m_111306_() == side).toList();
    }
}
