// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** structures() and placement(). */
public record StructureSet(List<StructureSelectionEntry> f_210003_, StructurePlacement f_210004_) {
    /** structure() and weight(). */
    public record StructureSelectionEntry(Holder<Structure> f_210026_, int f_210027_) {
    }
}
