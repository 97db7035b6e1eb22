package dev.ralberel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

/** Just other players: dot + name. Never the local player. While the server sends player positions
 *  those are used; otherwise the local client's own player list is read. */
final class PlayerMarkers {
    private PlayerMarkers() {}

    /**
     * Snapshot of one other player in world coordinates; only x and z are kept because the map is
     * top-down.
     */
    private record P(UUID id, String name, double x, double z) {}

    private static volatile List<Net.Pl> remote = List.of();
    private static volatile long lastRemote;

    /**
     * Copies the list so later changes by the caller cannot reach the render thread, and stamps
     * the arrival time that current() uses to choose its source.
     */
    static void setRemote(List<Net.Pl> l) { remote = List.copyOf(l); lastRemote = System.currentTimeMillis(); }
    static void reset() { remote = List.of(); lastRemote = 0; }

    private static List<P> current() {
        Minecraft mc = Minecraft.m_91087_();
        List<P> out = new ArrayList<>();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return out;

        // Server data counts as fresh for 4 s. The server sends about twice a second, so a few
        // lost packets do not flip to the local list, while leaving or losing the server falls
        // back within 4 s.
        if (System.currentTimeMillis() - lastRemote < 4000) {
            // server positions received recently: keep those in this dimension, minus the local player
            String dim = mc.f_91073_.m_46472_().m_135782_().toString();
            for (Net.Pl p : remote) {
                // Positions from the server cover all dimensions, so they are filtered by the
                // local dimension id and the local player's UUID.
                if (!p.dim().equals(dim) || p.id().equals(mc.f_91074_.m_20148_())) continue;
                out.add(new P(p.id(), p.name(), p.x(), p.z()));
            }
        } else {
            // no server data: players known to the local client
            for (Player p : mc.f_91073_.m_6907_()) {
                if (p == mc.f_91074_) continue;
                out.add(new P(p.m_20148_(), p.m_36316_().getName(), p.m_20185_(), p.m_20189_()));
            }
        }
        return out;
    }

    static void draw(GuiGraphics g, double scx, double scz, double z, double wcx, double wcz,
                     int clipX, int clipY, int clipW, int clipH, boolean mini) {
        if (!Config.showPlayers) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int base = (mini ? Math.max(2, Config.entityDot - 1) : Config.entityDot) + 2;
        // full-map starts near 1.0; minimap starts near 1.5.
        // normalize by each map's reference zoom.
        double ref = mini ? 1.5 : 1.0;
        // The dot size follows zoom relative to each map's reference zoom, clamped to 40%-100% of
        // base and never under 3 px. Example: base 6, full map at z=0.5 gives round(6*0.5)=3.
        int s = Math.max(3, (int) Math.round(base * Math.max(0.4, Math.min(1.0, z / ref))));
        int h = s / 2;
        for (P p : current()) {
            int ix = (int) Math.round(scx + (p.x - wcx) * z);
            int iz = (int) Math.round(scz + (p.z - wcz) * z);
            // Skips dots whose square lies wholly outside the clip rectangle; ones that are partly
            // visible are still drawn.
            if (ix + h < clipX || ix - h >= clipX + clipW || iz + h < clipY || iz - h >= clipY + clipH) continue;
            // A black square one pixel larger on each side, drawn first, gives the blue dot a
            // border.
            g.m_280509_(ix - h - 1, iz - h - 1, ix - h + s + 1, iz - h + s + 1, 0xFF000000);
            g.m_280509_(ix - h, iz - h, ix - h + s, iz - h + s, 0xFF3B8CFF);
            if (!mini && Config.showPlayerNames) {
                g.m_280488_(font, p.name, ix + h + 3, iz - 4, 0xFFFFFF);
            }
        }
    }
}
