// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;
    protected final Component title;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called by Minecraft.setScreen with the window size. */
    public void m_6575_(Minecraft mc, int width, int height) {
        f_96543_ = width; f_96544_ = height; f_96547_ = mc.f_91062_;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    public List<AbstractWidget> widgets() { return widgets; }

    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }

    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        for (AbstractWidget w : widgets) w.render(g, f_96547_);
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_7043_() { return true; }

    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }

    public boolean m_7933_(int key, int scan, int mods) {
        if (key == KEY_ESCAPE) { m_7379_(); return true; }
        return false;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        // The button argument is ignored and no per-widget click check runs, so any mouse button
        // clicks the first widget under the cursor; the game accepts only the left button by
        // default.
        for (AbstractWidget w : widgets) if (w.isMouseOver(mx, my)) { w.onClick(mx, my); return true; }
        return false;
    }

    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }

    public boolean m_6050_(double mx, double my, double delta) { return false; }
}
