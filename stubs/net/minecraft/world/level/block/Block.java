// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class Block {
    private final ResourceLocation id;
    private final MapColor mapColor;
    private final BlockState defaultState;
    public final Set<TagKey<Block>> tags = new HashSet<>();

    public Block(String name, int mapColor) {
        this.id = new ResourceLocation("minecraft", name);
        this.mapColor = new MapColor(mapColor);
        this.defaultState = new BlockState(this);
        // Leaves are tagged here by their name suffix. Minecraft fills block tags from loaded data
        // packs instead.
        if (name.endsWith("_leaves")) tags.add(net.minecraft.tags.BlockTags.f_13035_);
    }

    public ResourceLocation id() { return id; }
    public MapColor mapColor() { return mapColor; }
    public BlockState m_49966_() { return defaultState; }
}
