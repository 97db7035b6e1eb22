package dev.ralberel;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

/** Mirrors overworld chunks already loaded client-side around the player into the map
 *  (MapData.putRealChunk), so actually loaded terrain replaces the generated samples. */
final class RealChunkMapper {
    private RealChunkMapper() {}

    private static int ticks;

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.f_91073_.m_46472_() != Level.f_46428_) return;
        if (!MapStore.hasWorld() || MapStore.busy()) return;
        // Runs once every 10 client ticks, so at 20 ticks/s the scan happens about twice a second.
        if (++ticks < 10) return; // ~2/s
        ticks = 0;

        int pcx = mc.f_91074_.m_146902_().f_45578_, pcz = mc.f_91074_.m_146902_().f_45579_;
        // Render distance plus one chunk, with a floor of 2, so a small render distance still
        // covers the ring around the player.
        int radius = Math.max(2, mc.f_91066_.m_231984_().m_231551_()) + 1;
        for (int dz = -radius; dz <= radius; dz++)
            for (int dx = -radius; dx <= radius; dx++) {
                // Only chunks inside a circle of this radius are checked, not the full square.
                if (dx * dx + dz * dz > radius * radius) continue;
                LevelChunk lc = mc.f_91073_.m_7726_()
                        .m_7587_(pcx + dx, pcz + dz, ChunkStatus.f_62326_, false); // peek: never generates/queues
                if (lc != null) MapData.putRealChunk(lc);
            }
    }
}
