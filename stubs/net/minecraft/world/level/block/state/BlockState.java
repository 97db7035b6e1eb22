// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean m_60795_() { return block == Blocks.AIR; }
    /**
     * Only the water block gives water here. In Minecraft a waterlogged block's state also gives a
     * water fluid.
     */
    public FluidState m_60819_() { return block == Blocks.f_49990_ ? FluidState.WATER : FluidState.EMPTY; }
    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return block.mapColor(); }
}
