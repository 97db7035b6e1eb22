// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
    private final BoundingBox box;

    public StructurePiece(BoundingBox box) { this.box = box; }
    public BoundingBox m_73547_() { return box; }
}
