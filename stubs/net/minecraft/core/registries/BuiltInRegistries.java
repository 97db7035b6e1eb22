// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<StructureType<?>> f_256763_ = new Registry<>();
}
