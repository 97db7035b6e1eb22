/*
 * Types /atlas commands through Host.said, which returns the trimmed text printed in reply, and
 * checks both the reply and the static setting it changes on Scanner, Config, MapData or
 * Structures. All tests share one host and these statics, so a value set by one test stays in
 * place for the rest of the JVM.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /atlas commands, typed through the dispatcher the mod registered into. */
class CommandsTest {
    @BeforeAll
    static void start() throws Exception { Host.start(); }

    @Test
    void radiusSetsTheScannerAndRefusesValuesOutOfRange() throws Exception {
        assertEquals("[Map] radius 32 chunks", Host.said("/atlas radius 32"));
        assertEquals(32, Scanner.radius);
        // A value below the minimum of 8 is refused by the argument parser, and the radius keeps
        // its earlier 32.
        assertEquals("Integer must not be less than 8, found 5", Host.said("/atlas radius 5"));
        assertEquals(32, Scanner.radius);
    }

    @Test
    void stepSnapsTo4Or8Or16() throws Exception {
        // Each pair is {typed, expected}: 4 stays 4, 5 rounds up to 8 and 9 rounds up to 16.
        int[][] cases = {{4, 4}, {5, 8}, {9, 16}};
        for (int[] c : cases) {
            assertEquals("[Map] lattice step " + c[1] + " (applies to newly scanned chunks)", Host.said("/atlas step " + c[0]));
            assertEquals(c[1], Scanner.step);
        }
    }

    @Test
    void minimapCommandsChangeAndSaveTheSettings() throws Exception {
        assertEquals("[Map] minimap size 200 pixels", Host.said("/atlas minimap size 200"));
        Host.said("/atlas minimap zoom 3");
        Host.said("/atlas minimap off");
        Properties p = new Properties();
        // The commands have already written these settings to this file under the game directory.
        try (Reader r = Files.newBufferedReader(Host.dir.resolve("config/ralberel-client.properties"))) { p.load(r); }
        assertEquals("200", p.getProperty("minimapSize"));
        assertEquals("3", p.getProperty("zoomLevel"));
        assertEquals("false", p.getProperty("minimap"));
        // A bare "minimap" with no argument turns the minimap back on.
        assertEquals("[Map] minimap on", Host.said("/atlas minimap"));
        assertEquals(true, Config.minimap);
    }

    @Test
    void statusReportsTheCounts() throws Exception {
        // Sets the counts directly so the status line is predictable; the queue is expected to be
        // empty.
        MapData.chunks = 12;
        Structures.found = 3;
        assertEquals("[Map] chunks 12, queue 0, radius " + Scanner.radius + ", step " + Scanner.step + ", structures 3",
            Host.said("/atlas status"));
    }
}
