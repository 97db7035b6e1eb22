/*
 * Shows a fullscreen top-down map that the player pans by dragging, zooms with the wheel and
 * recentres with Space, and also holds static drawing helpers that ModBus reuses for the minimap.
 * The screen keeps only a world centre (cx, cz) and a zoom in pixels per block. Every draw and
 * input handler maps between the two spaces with screen = screenCentre + (world - centre) * zoom,
 * or its inverse. Cached region textures are drawn first, then entity dots, player markers, the
 * local player's arrow and text.
 */
package dev.ralberel;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Fullscreen map: drag to pan, wheel to zoom, M to close. */
final class MapScreen extends Screen {

    /**
     * World X/Z shown at the screen centre; set from the player on init and Space, moved by
     * dragging and by zooming about the cursor.
     */
    private double cx, cz;  // centre world coords
    /**
     * Screen pixels per block; the wheel handler keeps it within 0.125..16.
     */
    private double zoom = 1.0;

    MapScreen() {
        super(Component.m_237113_("Map"));
    }

    @Override
    protected void m_7856_() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null) {
            cx = p.m_20185_();
            cz = p.m_20189_();
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Draw the cached region textures centred at the given world point. */
    static void drawMap(GuiGraphics g, double sx, double sy, double zoom, double cx, double cz, int visW, int visH) {
        // Visible half-extent in blocks is visW / 2 / zoom; floorDiv keeps negative coords
        // rounding down. With an RPX of 512, cx -10, visW 200 and zoom 1, the range
        // floor(-110)..ceil(90) gives regions -1..0.
        int minRx = Math.floorDiv((int) Math.floor(cx - visW / 2.0 / zoom), MapData.RPX);
        int maxRx = Math.floorDiv((int) Math.ceil(cx + visW / 2.0 / zoom), MapData.RPX);
        int minRz = Math.floorDiv((int) Math.floor(cz - visH / 2.0 / zoom), MapData.RPX);
        int maxRz = Math.floorDiv((int) Math.ceil(cz + visH / 2.0 / zoom), MapData.RPX);

        // Translate to the screen point, scale, then shift by -centre, so the world point (cx, cz)
        // lands on (sx, sy) and regions can be placed at plain world coordinates.
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        ps.m_85837_(sx, sy, 0);
        ps.m_85841_((float) zoom, (float) zoom, 1f);
        ps.m_85837_(-cx, -cz, 0);
        RenderSystem.enableBlend();
        for (int rz = minRz; rz <= maxRz; rz++) {
            for (int rx = minRx; rx <= maxRx; rx++) {
                MapData.Region r = MapData.get(rx, rz);
                // Regions not in MapData are skipped, leaving the background colour showing.
                if (r == null) continue;
                // Each region is drawn as one RPX-square texture at its world origin rx * RPX, rz
                // * RPX.
                g.m_280163_(r.id, rx * MapData.RPX, rz * MapData.RPX, 0, 0, MapData.RPX, MapData.RPX, MapData.RPX, MapData.RPX);
            }
        }
        // Pops the matrix pushed at the start, so callers' later draws are untransformed.
        ps.m_85849_();
    }

    /** Minimap player marker, black-outlined and rotated to the player's heading.
     *  {@code scale} sizes the marker. */
    static void drawMinimapMarker(GuiGraphics g, double x, double y, float yaw, float scale) {
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        ps.m_85837_(x, y, 0);
        ps.m_85841_(scale, scale, 1f);
        // Rotation is applied after scale and translation, so the marker turns about its own
        // centre (x, y). It is drawn tip-north and yaw 0 faces south, hence the 180.
        ps.m_252781_(Axis.f_252403_.m_252977_(yaw + 180));
        g.m_280509_(-2, -4, 3, 3, 0xFF000000);
        g.m_280509_(-1, -3, 2, 2, 0xFFE02020);
        g.m_280509_(-1, -4, 2, -2, 0xFFFF6060);
        ps.m_85849_();
    }

    /** Fullscreen map player arrow with a translucent shadow, pointing along the player's
     *  heading. Sized by {@code scale}. */
    static void drawArrow(GuiGraphics g, double x, double y, float yaw, float scale) {
        PoseStack ps = g.m_280168_();
        ps.m_85836_();
        ps.m_85837_(x, y, 0);
        ps.m_85841_(scale, scale, 1f);
        // Drawn tip-north; yaw 0 faces south.
        ps.m_252781_(Axis.f_252403_.m_252977_(yaw + 180));
        // The shadow goes first so the white and red fills cover it; each row is drawn one pixel
        // lower than its index.
        for (int row = -6; row <= 6; row++) {
            int hw = row < 0 ? 0 : (Math.min(5, ((row + 1) * 5) / 7 + 1));
            int w = row < -2 ? row + 7 : hw;
            g.m_280509_(-w - 1, row + 1, w + 2, row + 2, 0x55000000);
        }
        for (int row = -8; row <= 6; row++) {
            // Outline half-width grows from 0 at row -8 to (11 * 6) / 11 = 6 at row 3, then
            // narrows by 2 per row: 4, 2, 0.
            int hw = row <= 3 ? ((row + 8) * 6) / 11 : Math.max(0, 6 - (row - 3) * 2);
            g.m_280509_(-hw - 1, row, hw + 2, row + 1, 0xFFFFFFFF);
        }
        // The red fill uses the same profile one pixel narrower and one row shorter at each end,
        // leaving a one-pixel white border. Rows above 0 get the lighter red.
        for (int row = -7; row <= 5; row++) {
            int hw = row <= 3 ? ((row + 8) * 6) / 11 : Math.max(0, 6 - (row - 3) * 2);
            hw--;
            if (hw >= 0) {
                int c = row < 0 ? 0xFFFF5A4A : 0xFFD42A2A;
                g.m_280509_(-hw, row, hw + 1, row + 1, c);
            }
        }
        g.m_280509_(0, -7, 1, 4, 0xFFFFB0A8);
        ps.m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF0E1014);
        drawMap(g, f_96543_ / 2.0, f_96544_ / 2.0, zoom, cx, cz, f_96543_, f_96544_);
        EntityDots.draw(g, f_96543_ / 2.0, f_96544_ / 2.0, zoom, cx, cz, 0, 0, f_96543_, f_96544_, false);
        PlayerMarkers.draw(g, f_96543_ / 2.0, f_96544_ / 2.0, zoom, cx, cz, 0, 0, f_96543_, f_96544_, false);

        // Player location arrow (fullscreen map)
        LocalPlayer lp = Minecraft.m_91087_().f_91074_;
        if (lp != null) {
            // Same world-to-screen mapping as drawMap's pose, so the arrow sits over the player's
            // pixel on the map.
            double px = f_96543_ / 2.0 + (lp.m_20185_() - cx) * zoom;
            double py = f_96544_ / 2.0 + (lp.m_20189_() - cz) * zoom;
            drawArrow(g, px, py, lp.m_146908_(), Config.playerScale);
        }

        // Cursor world coords
        double wx = cx + (mx - f_96543_ / 2.0) / zoom;
        double wz = cz + (my - f_96544_ / 2.0) / zoom;
        g.m_280488_(f_96547_, "X: " + (int) Math.floor(wx) + "  Z: " + (int) Math.floor(wz),
                6, f_96544_ - 14, 0xFFFFFF);
        g.m_280488_(f_96547_, "Mapped chunks: " + MapData.chunks
                        + "   queue: " + Scanner.pending()
                        + "   zoom: " + String.format("%.2f", zoom),
                6, 6, 0xB0B0B0);
        g.m_280488_(f_96547_, "Drag: move   Wheel: zoom   Space: centre   N: settings   M: close",
                6, 18, 0x808080);
        // Called after the map so any widgets on the screen draw on top.
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // Screen delta divided by zoom is the world delta; subtracting makes the map follow the
        // cursor. At zoom 2, a 10 px drag moves the centre 5 blocks.
        cx -= dx / zoom;
        cz -= dy / zoom;
        return true;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Zoom is anchored at the cursor: the world point under it is recorded, zoom changes, and
        // the centre is solved so that point stays put. With width 400, mx 300, cx 0 and zoom 1,
        // wx is 100; at zoom 1.25, cx becomes 100 - 100 / 1.25 = 20.
        double wx = cx + (mx - f_96543_ / 2.0) / zoom;
        double wz = cz + (my - f_96544_ / 2.0) / zoom;
        // 1.25 and 0.8 are inverses, so one step in then one step out restores the zoom unless a
        // clamp intervened. A delta of 0 counts as zooming out.
        zoom = Math.max(0.125, Math.min(16.0, zoom * (delta > 0 ? 1.25 : 0.8)));
        cx = wx - (mx - f_96543_ / 2.0) / zoom;
        cz = wz - (my - f_96544_ / 2.0) / zoom;
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Handled here because ModBus.clientTick only opens screens when no screen is showing, so
        // while this one is open its keys arrive here.
        if (ModBus.OPEN.m_90832_(key, scan)) {
            m_7379_();
            return true;
        }
        if (ModBus.SETTINGS.m_90832_(key, scan)) {
            // This screen is passed as the parent; ModBus passes null when settings open from the
            // game.
            Minecraft.m_91087_().m_91152_(new SettingsScreen(this));
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE) {
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            if (p != null) {
                cx = p.m_20185_();
                cz = p.m_20189_();
            }
            // Space is consumed even with no player, in which case the centre is left as it was.
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }
}
