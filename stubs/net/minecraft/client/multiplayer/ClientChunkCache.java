// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

/** The chunks the client holds; getChunk never loads one. */
public class ClientChunkCache {
    public final Map<Long, LevelChunk> chunks = new HashMap<>();

    public static long key(int cx, int cz) { return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL); }

    public LevelChunk m_7587_(int cx, int cz, ChunkStatus status, boolean load) {
        // A missing chunk is null even when load is true; Minecraft then returns an empty chunk.
        return status == ChunkStatus.f_62326_ ? chunks.get(key(cx, cz)) : null;
    }
}
