// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name, category;
    private final int key;
    private int clicks;

    public KeyMapping(String name, int glfwKey, String category) {
        this.name = name; this.key = glfwKey; this.category = category;
        ALL.add(this);
    }

    public int getKey() { return key; }

    /**
     * Scancode ignored; the game uses it for unknown keys.
     */
    public boolean m_90832_(int key, int scancode) { return this.key == key; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** A key press with no screen open: one click for each mapping bound to the key. */
    public static void click(int key) {
        for (KeyMapping k : ALL) if (k.key == key) k.clicks++;
    }
}
