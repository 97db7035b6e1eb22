// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int w, int h, Component message, double value) {
        super(x, y, w, h, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    @Override
    public void onClick(double mx, double my) {
        // Both callbacks run on every click, even when the value is unchanged; the game applies
        // the value only on a change.
        f_93577_ = Math.max(0, Math.min(1, (mx - (x + 4)) / (width - 8)));
        m_5697_();
        m_5695_();
    }

    @Override
    public void render(GuiGraphics g, Font font) {
        super.render(g, font);
        int hx = x + (int) (f_93577_ * (width - 8));
        g.m_280509_(hx, y, hx + 8, y + height, 0xFFC0C0C0);
        g.m_280137_(font, getMessage().getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
