/*
 * Tests the client's settings store and its settings screen against a game started by
 * Host.start(), reading the properties file under Host.dir. The first two tests call Config.load
 * and Config.save directly through the static Config fields. The third drives the screen with
 * typed key and click commands. It expects each control to change a Config field at once, and
 * Escape to write the file and return to the screen that was open before. Config fields are static
 * and outlive each test, so every test sets the fields it checks before acting.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import example.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The settings file and the settings screen. */
class SettingsTest {
    /**
     * The path the tests expect Config to read and write; the third test reads back from here what
     * Escape saved.
     */
    private static Path file() { return Host.dir.resolve("config/ralberel-client.properties"); }

    @Test
    void loadClampsAndKeepsDefaultsForWhatDoesNotParse() throws Exception {
        Host.start();
        // Values set before load are what an unparsable entry must leave alone: entityDot=abc and
        // yRange=x are expected to keep 4 and 12.
        Config.entityDot = 4;
        Config.yRange = 12;
        // Mixes out-of-range numbers (300, 0, 9), unparsable ones (abc, x) and one valid entry
        // (corner=2).
        Files.writeString(file(), "minimapSize=300\nzoomLevel=0\nentityDot=abc\nplayerScale=9\nyRange=x\ncorner=2\n");
        Config.load();
        // Out-of-range values are clamped rather than dropped: size 300 becomes 256, zoom 0
        // becomes 1 and scale 9 becomes 3.
        assertEquals(256, Config.minimapSize);
        assertEquals(1, Config.zoomLevel);
        assertEquals(4, Config.entityDot);
        assertEquals(3f, Config.playerScale);
        assertEquals(12, Config.yRange);
        assertEquals(2, Config.corner);
    }

    @Test
    void saveThenLoadKeepsEveryField() throws Exception {
        Host.start();
        // Every field gets one value before save and a different one before load, so a field that
        // save skips or load ignores shows its second value in the joined string.
        Config.minimap = false; Config.minimapSize = 77; Config.corner = 3; Config.zoomLevel = 9; Config.playerScale = 2.5f;
        Config.entityDot = 7; Config.showHostile = false; Config.showPassive = false; Config.showPlayers = false;
        Config.showPlayerNames = false; Config.yFilter = false; Config.yRange = 40; Config.share = false;
        Config.save();
        Config.minimap = true; Config.minimapSize = 100; Config.corner = 0; Config.zoomLevel = 1; Config.playerScale = 1;
        Config.entityDot = 2; Config.showHostile = true; Config.showPassive = true; Config.showPlayers = true;
        Config.showPlayerNames = true; Config.yFilter = true; Config.yRange = 2; Config.share = true;
        Config.load();
        // Joining all thirteen fields into one string makes a single failure show every mismatch
        // at once; 2.5f prints as 2.5, and zoom 9 and corner 3 must survive load unclamped.
        assertEquals("false 77 3 9 2.5 7 false false false false false 40 false", String.join(" ", String.valueOf(Config.minimap),
            "" + Config.minimapSize, "" + Config.corner, "" + Config.zoomLevel, "" + Config.playerScale, "" + Config.entityDot,
            "" + Config.showHostile, "" + Config.showPassive, "" + Config.showPlayers, "" + Config.showPlayerNames,
            "" + Config.yFilter, "" + Config.yRange, "" + Config.share));
    }

    @Test
    void screenControlsEditTheSettingsAndEscapeSavesAndReturns() throws Exception {
        Game g = Host.start();
        // A known start for the clicks below: one toggle turns the minimap off, and two position
        // clicks move corner from 1 to 3.
        Config.minimap = true; Config.corner = 1;
        g.command("key M");
        g.tick(1);
        // The screen open after M and one tick is kept, so Escape can later be checked to return
        // to it.
        Screen map = Minecraft.m_91087_().f_91080_;
        g.command("key N");
        Screen s = assertInstanceOf(SettingsScreen.class, Minecraft.m_91087_().f_91080_);
        // Clicks use GUI pixel coordinates, and each control is expected to change Config
        // immediately, not only when the screen closes.
        g.command("click 160 40");
        assertEquals(false, Config.minimap);
        assertEquals("Minimap: OFF", s.widgets().get(0).getMessage().getString());
        // The size control is expected to turn a click at x 236 into 160 px.
        g.command("click 236 60");
        assertEquals(160, Config.minimapSize);
        assertEquals("Minimap size: 160 px", s.widgets().get(1).getMessage().getString());
        g.command("click 200 132");
        assertEquals(1.15f, Config.playerScale);
        // Two clicks step corner from 1 to 3, so each click is expected to advance it by one, with
        // 3 shown as bottom right.
        g.command("click 160 84");
        g.command("click 160 84");
        assertEquals(3, Config.corner);
        assertEquals("Minimap position: Bottom right", s.widgets().get(2).getMessage().getString());
        // Escape is expected both to save the file and to reopen the map screen, instead of
        // closing all screens.
        g.command("key ESCAPE");
        assertEquals(map, Minecraft.m_91087_().f_91080_);
        String saved = Files.readString(file());
        assertTrue(saved.contains("minimap=false") && saved.contains("minimapSize=160") && saved.contains("corner=3")
            && saved.contains("playerScale=1.15"), saved);
        g.command("key M");
    }
}
