// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.block;

/**
 * These blocks are plain objects reachable only through these fields. Minecraft registers each
 * block in the block registry, where it can be looked up by its id.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", 0);

    public static final Block f_49990_ = new Block("water", 0x4040FF);
    public static final Block f_49992_ = new Block("sand", 0xF7E9A3);
    public static final Block f_49993_ = new Block("red_sand", 0xD87F33);
    public static final Block f_49994_ = new Block("gravel", 0x707070);
    public static final Block f_50050_ = new Block("oak_leaves", 0x007C00);
    public static final Block f_50051_ = new Block("spruce_leaves", 0x007C00);
    public static final Block f_50052_ = new Block("birch_leaves", 0x007C00);
    public static final Block f_50053_ = new Block("jungle_leaves", 0x007C00);
    public static final Block f_50054_ = new Block("acacia_leaves", 0x007C00);
    public static final Block f_50055_ = new Block("dark_oak_leaves", 0x007C00);
    public static final Block f_50062_ = new Block("sandstone", 0xF7E9A3);
    public static final Block f_50069_ = new Block("stone", 0x707070);
    public static final Block f_50075_ = new Block("iron_block", 0xA7A7A7);
    public static final Block f_50076_ = new Block("bricks", 0x993333);
    public static final Block f_50079_ = new Block("mossy_cobblestone", 0x707070);
    public static final Block f_50127_ = new Block("snow_block", 0xFFFFFF);
    public static final Block f_50134_ = new Block("netherrack", 0x700200);
    public static final Block f_50191_ = new Block("vine", 0x007C00);
    public static final Block f_50195_ = new Block("mycelium", 0x7F3FB2);
    public static final Block f_50196_ = new Block("lily_pad", 0x007C00);
    public static final Block f_50222_ = new Block("stone_bricks", 0x707070);
    public static final Block f_50294_ = new Block("gray_terracotta", 0x392923);
    public static final Block f_50299_ = new Block("brown_terracotta", 0x4C3223);
    public static final Block f_50334_ = new Block("andesite", 0x707070);
    public static final Block f_50352_ = new Block("terracotta", 0xD87F33);
    public static final Block f_50378_ = new Block("prismarine_bricks", 0x5CDBD5);
    public static final Block f_50440_ = new Block("grass_block", 0x7FB238);
    public static final Block f_50470_ = new Block("smooth_stone", 0x707070);
    public static final Block f_50472_ = new Block("smooth_quartz", 0xFFFCF5);
    public static final Block f_50498_ = new Block("light_gray_concrete", 0x999999);
    public static final Block f_50652_ = new Block("cobblestone", 0x707070);
    public static final Block f_50705_ = new Block("oak_planks", 0x8F7748);
    public static final Block f_50730_ = new Block("blackstone", 0x191919);
    public static final Block f_50741_ = new Block("spruce_planks", 0x815631);
    public static final Block f_50742_ = new Block("birch_planks", 0xF7E9A3);
    public static final Block f_50745_ = new Block("dark_oak_planks", 0x664C33);
    public static final Block f_152589_ = new Block("deepslate_bricks", 0x646464);
    public static final Block f_220838_ = new Block("mangrove_leaves", 0x007C00);
    public static final Block f_271115_ = new Block("cherry_leaves", 0xF2A9BC);
}
