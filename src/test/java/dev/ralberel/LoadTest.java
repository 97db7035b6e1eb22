/*
 * Starts the host and checks that loading registered each part of the mod. It looks for key
 * mappings with codes 77, 78 and 90 in that order, a "minimap" overlay, an /atlas command that
 * answers with a zero chunk count, and exactly the two message classes PlayersMsg and ChunksMsg on
 * Net.CH.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import example.Game;
import net.minecraft.client.KeyMapping;

class LoadTest {
    @Test
    void forgeRegistrationReachesTheMod() throws Exception {
        Host.start();
        assertEquals(List.of(77, 78, 90), Game.KEY_MAPPINGS.mappings.stream().map(KeyMapping::getKey).toList());
        assertTrue(Game.OVERLAYS.overlays.containsKey("minimap"));
        assertTrue(Host.said("/atlas status").startsWith("[Map] chunks 0"));
        assertEquals(Set.of(Net.PlayersMsg.class, Net.ChunksMsg.class), Net.CH.messages().keySet());
    }
}
