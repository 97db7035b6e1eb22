// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) { this.structure = structure; this.pieces = pieces; }

    public List<StructurePiece> m_73602_() { return pieces; }
    public boolean m_73603_() { return !pieces.isEmpty(); }
    public Structure m_226861_() { return structure; }
}
