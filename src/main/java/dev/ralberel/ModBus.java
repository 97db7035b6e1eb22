package dev.ralberel;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Only registered on the client, so the key mappings and overlay never load on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "ralberel", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModBus {

    static final KeyMapping OPEN = new KeyMapping("key.atlas.map", GLFW.GLFW_KEY_M,
            "key.categories.atlas");
    static final KeyMapping SETTINGS = new KeyMapping("key.atlas.settings", GLFW.GLFW_KEY_N,
            "key.categories.atlas");
    /** Cycles the minimap zoom level by one step per press. */
    static final KeyMapping ZOOM = new KeyMapping("key.atlas.zoom", GLFW.GLFW_KEY_Z,
            "key.categories.atlas");

    /** Minimap scale table (pixels per block), indexed by zoom level 1..20. */
    static final double[] ZOOMS = {1.5, 1.31, 1.145, 1.0, 0.875, 0.765, 0.67, 0.585, 0.51, 0.445,
            0.39, 0.34, 0.295, 0.26, 0.225, 0.195, 0.17, 0.145, 0.125, 0.06};

    static double zoom() {
        // The level is clamped to 1..20 before the 1-based lookup, so an out-of-range config value
        // cannot go past the end of the table.
        return ZOOMS[Config.clamp(Config.zoomLevel, 1, 20) - 1];
    }

    // ---------- mod bus ----------

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent e) {
        e.register(OPEN);
        e.register(SETTINGS);
        e.register(ZOOM);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent e) {
        e.registerAboveAll("minimap", (gui, g, pt, w, h) -> drawMinimap(g, w, h));
    }

    // ---------- per client tick ----------

    static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        // Drains every queued press. The map only opens when no other screen is showing and a
        // player exists.
        while (OPEN.m_90859_()) {
            if (mc.f_91080_ == null && mc.f_91074_ != null) {
                mc.m_91152_(new MapScreen());
            }
        }
        while (SETTINGS.m_90859_()) {
            if (mc.f_91080_ == null && mc.f_91074_ != null) {
                mc.m_91152_(new SettingsScreen(null));
            }
        }
        while (ZOOM.m_90859_()) {
            // Wraps around the range: 20 % 20 + 1 = 1, and 5 becomes 6.
            Config.zoomLevel = Config.zoomLevel % 20 + 1;
            Config.save();
        }
    }

    // ---------- HUD ----------

    private static void drawMinimap(GuiGraphics g, int screenW, int screenH) {
        Minecraft mc = Minecraft.m_91087_();
        // Hidden when turned off, with no player, when the HUD is hidden, or while the fullscreen
        // map is already showing.
        if (!Config.minimap || mc.f_91074_ == null || mc.f_91066_.f_92062_
                || mc.f_91080_ instanceof MapScreen) {
            return;
        }
        int size = Config.minimapSize;
        int x = (Config.corner == 0 || Config.corner == 2) ? 8 : screenW - size - 8;
        int y = (Config.corner == 0 || Config.corner == 1) ? 8 : screenH - size - 8;

        g.m_280509_(x - 2, y - 2, x + size + 2, y + size + 2, 0xFF000000);
        g.m_280509_(x, y, x + size, y + size, 0xFF0E1014);
        // Clips the map, dots and marker to the minimap square. The scissor disable at the end must
        // stay paired with it.
        g.m_280588_(x, y, x + size, y + size);

        double cx = x + size / 2.0;
        double cy = y + size / 2.0;
        double z = zoom();
        MapScreen.drawMap(g, cx, cy, z, mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_(), size, size);
        EntityDots.draw(g, cx, cy, z, mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_(), x, y, size, size, true);
        PlayerMarkers.draw(g, cx, cy, z, mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_(), x, y, size, size, true);

        // Player marker rotates with facing and scales with both zoom and the player scale setting.
        float markerScale = (float) Math.max(0.25, Math.min(1.0, z / ZOOMS[0])) * Config.playerScale;
        MapScreen.drawMinimapMarker(g, cx, cy, mc.f_91074_.m_146908_(), markerScale);

        g.m_280618_();
    }
}
