// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    /**
     * No active or visible check here, unlike the game's widgets.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    public abstract void onClick(double mx, double my);

    /** A box and its label. */
    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
        g.m_280137_(font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
