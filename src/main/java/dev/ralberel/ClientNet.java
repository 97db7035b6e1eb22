package dev.ralberel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.level.Level;

/** Client half of server sharing: merges received pixel batches into the map, and queues this
 *  client's own new scans up to the server in small batches. */
final class ClientNet {
    private ClientNet() {}

    private static final ArrayDeque<Net.Pix> outbox = new ArrayDeque<>();
    private static int ticks;

    static void onPlayers(Net.PlayersMsg m) { PlayerMarkers.setRemote(m.list()); }

    static void onChunks(Net.ChunksMsg m) {
        Minecraft mc = Minecraft.m_91087_();
        // Shared pixels are taken only in the overworld.
        if (!Config.share || mc.f_91073_ == null || mc.f_91073_.m_46472_() != Level.f_46428_) return;
        // only once the saved map is loaded and not busy
        if (!MapStore.hasWorld() || MapStore.busy()) return;
        for (Net.Pix p : m.list())
            MapData.putShared(p.cx(), p.cz(), p.rgb());
    }

    static void queue(int cx, int cz, int[] rgb) {
        // Once the outbox holds more than 3000 chunks, new scans are dropped rather than queued.
        if (!Config.share || outbox.size() > 3000) return;
        // 256 colours packed as 3 bytes each (RGB, alpha dropped), 768 bytes per chunk.
        byte[] b = new byte[768];
        for (int i = 0; i < 256; i++) {
            b[i * 3] = (byte) (rgb[i] >> 16);
            b[i * 3 + 1] = (byte) (rgb[i] >> 8);
            b[i * 3 + 2] = (byte) rgb[i];
        }
        outbox.add(new Net.Pix(cx, cz, b));
    }

    static void tick() {
        if (outbox.isEmpty()) return;
        // Every 10th tick while there is work, about twice a second at 20 ticks per second.
        if (++ticks % 10 != 0) return; // every ~0.5s
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener conn = mc.m_91403_();
        if (conn == null || !Config.share) { outbox.clear(); return; }
        // drop the queue if the server lacks the channel or nobody else is online
        boolean ok;
        try {
            ok = Net.CH.isRemotePresent(conn.m_104910_())
                    && conn.m_105142_().size() > 1; // solo: nobody to receive
        } catch (Throwable t) { ok = false; }
        if (!ok) { outbox.clear(); return; }
        List<Net.Pix> batch = new ArrayList<>(20);
        while (batch.size() < 20 && !outbox.isEmpty()) batch.add(outbox.poll());
        Net.CH.sendToServer(new Net.ChunksMsg(batch));
    }

    static void reset() { outbox.clear(); }
}
