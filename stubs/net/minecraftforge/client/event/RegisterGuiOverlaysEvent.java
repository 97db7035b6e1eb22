// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RegisterGuiOverlaysEvent {
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) { overlays.put(id, overlay); }
}
