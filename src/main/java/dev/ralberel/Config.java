/*
 * Holds client preferences as mutable static fields. The static initializer loads them from the
 * properties file when the class is first used, and save writes them back. load keeps a field's
 * current default when its key is missing or fails to parse, and clamps numeric values into fixed
 * ranges. save always writes all thirteen keys, replacing the file.
 */
package dev.ralberel;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/** Client preferences, persisted to config/ralberel-client.properties. Runtime-only state
 *  (scan radius, lattice step) stays in the modules. */
final class Config {
    static boolean minimap = true;
    static int minimapSize = 112; // screen px
    /**
     * Indexes CORNERS, and load clamps it to 0..3, so CORNERS[corner] stays in bounds.
     */
    static int corner = 1;        // 0 TL, 1 TR, 2 BL, 3 BR
    static int zoomLevel = 20;    // 1 = close ... 20 = far

    static float playerScale = 1.0f;
    static int entityDot = 4;
    static boolean showHostile = true, showPassive = true, showPlayers = true, showPlayerNames = true,
            yFilter = true;            // hide entities far above/below your own Y
    static int yRange = 12;     // blocks of Y difference tolerated when yFilter is on

    static boolean share = true;
    static final String[] CORNERS = {"Top left", "Top right", "Bottom left", "Bottom right"};

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("ralberel-client.properties");
    }

    static void load() {
        Properties p = new Properties();
        // If the file is missing or can't be read, this returns before any assignment, so every
        // default stays in place.
        try (InputStream in = Files.newInputStream(file())) {
            p.load(in);
        } catch (Exception ignored) { return; }
        minimap = b(p, "minimap", minimap);
        // The clamp example: a stored 500 becomes 256, and the text "abc" falls back through i to
        // the default 112.
        minimapSize = clamp(i(p, "minimapSize", minimapSize), 64, 256);
        corner = clamp(i(p, "corner", corner), 0, 3);
        zoomLevel = clamp(i(p, "zoomLevel", zoomLevel), 1, 20);
        // A float that is clamped to 0.5..3, so a stored 5 becomes 3 and 0.1 becomes 0.5.
        playerScale = Math.max(0.5f, Math.min(3f, (float) d(p, "playerScale", playerScale)));
        entityDot = clamp(i(p, "entityDot", entityDot), 2, 10);
        showHostile = b(p, "showHostile", showHostile);
        showPassive = b(p, "showPassive", showPassive);
        showPlayers = b(p, "showPlayers", showPlayers);
        showPlayerNames = b(p, "showPlayerNames", showPlayerNames);
        yFilter = b(p, "yFilter", yFilter);
        yRange = clamp(i(p, "yRange", yRange), 2, 128);
        share = b(p, "share", share);
    }

    static void save() {
        Properties p = new Properties();
        p.setProperty("minimap", String.valueOf(minimap));
        p.setProperty("minimapSize", String.valueOf(minimapSize));
        p.setProperty("corner", String.valueOf(corner));
        p.setProperty("zoomLevel", String.valueOf(zoomLevel));
        p.setProperty("playerScale", String.valueOf(playerScale));
        p.setProperty("entityDot", String.valueOf(entityDot));
        p.setProperty("showHostile", String.valueOf(showHostile));
        p.setProperty("showPassive", String.valueOf(showPassive));
        p.setProperty("showPlayers", String.valueOf(showPlayers));
        p.setProperty("showPlayerNames", String.valueOf(showPlayerNames));
        p.setProperty("yFilter", String.valueOf(yFilter));
        p.setProperty("yRange", String.valueOf(yRange));
        p.setProperty("share", String.valueOf(share));
        // Files.newOutputStream truncates any existing file; a failure is only logged, and the
        // in-memory fields keep their values.
        try (OutputStream out = Files.newOutputStream(file())) {
            p.store(out, "Seed Atlas client settings");
        } catch (Exception e) {
            RalbeRel.LOG.warn("could not save settings", e);
        }
    }

    /**
     * For example, clamp(0, 1, 20) gives 1 and clamp(25, 1, 20) gives 20.
     */
    static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    private static boolean b(Properties p, String k, boolean d) {
        // Boolean.parseBoolean is true only for "true", ignoring case, so any other text that is
        // present yields false rather than the default.
        String v = p.getProperty(k);
        return v == null ? d : Boolean.parseBoolean(v);
    }
    private static int i(Properties p, String k, int d) {
        // parseInt throws on a null (missing) key as well as on bad text, so both cases return the
        // default.
        try { return Integer.parseInt(p.getProperty(k)); } catch (Exception e) { return d; }
    }
    private static double d(Properties p, String k, double d) {
        try { return Double.parseDouble(p.getProperty(k)); } catch (Exception e) { return d; }
    }

    static { load(); }
}
