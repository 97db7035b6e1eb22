// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> f_207602_ = tag("is_deep_ocean");
    public static final TagKey<Biome> f_207604_ = tag("is_beach");
    public static final TagKey<Biome> f_207606_ = tag("is_mountain");
    public static final TagKey<Biome> f_207607_ = tag("is_badlands");

    private static TagKey<Biome> tag(String name) { return new TagKey<>("worldgen/biome", new ResourceLocation("minecraft", name)); }
}
