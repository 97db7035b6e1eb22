// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public final Map<BlockState, BakedModel> models = new HashMap<>();

    /** The model of the state; an empty model where none was baked. */
    public BakedModel m_110893_(BlockState state) { return models.getOrDefault(state, new BakedModel(java.util.List.of())); }
}
