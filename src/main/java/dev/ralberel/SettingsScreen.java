/*
 * Builds a two-column settings screen whose controls write into static Config fields as soon as
 * they are used, then saves Config and returns to the screen it was opened from. Sliders map a
 * fractional position onto a per-control range and snap it before showing it in the label and
 * writing it back. Toggles flip a boolean through a getter/setter pair and re-read it for their
 * label. The Done button and m_7379_ share one save-then-return path.
 */
package dev.ralberel;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** "Seed Atlas settings" menu. Every control edits {@link Config}; closing
 * the screen saves it. */
final class SettingsScreen extends Screen {
    private final Screen parent;

    SettingsScreen(Screen parent) {
        super(Component.m_237113_("Seed Atlas settings"));
        this.parent = parent;
    }

    /**
     * Slider over [min, max] that stores its position as a fraction; the label and the applied
     * value both go through val(), so they always agree.
     */
    private static final class Slider extends AbstractSliderButton {
        private final double min, max; private final boolean integer;
        private final Function<Double, String> label; private final DoubleConsumer apply;

        Slider(int x, int y, int w, double min, double max, boolean integer, double cur,
               Function<Double, String> label, DoubleConsumer apply) {
            // The starting position is cur's share of the range, e.g. size 128 on 64..256 gives
            // (128-64)/192 ≈ 0.333.
            super(x, y, w, 20, Component.m_237119_(), (cur - min) / (max - min));
            this.min = min; this.max = max; this.integer = integer; this.label = label; this.apply = apply;
            // Runs after the fields are assigned, since building the label text needs label, min,
            // max and integer.
            m_5695_();
        }

        private double val() {
            // Example for the 0.5..3.0 float slider at position 0.31: v = 0.5 + 2.5*0.31 = 1.275,
            // and round(25.5)/20 gives 1.3.
            double v = min + (max - min) * f_93577_;
            // integers snap whole; floats snap to 0.05 steps
            return integer ? Math.round(v) : Math.round(v * 20) / 20.0;
        }
        @Override protected void m_5695_() { m_93666_(Component.m_237113_(label.apply(val()))); }
        /**
         * Config receives the snapped value, so the integer callers' (int) casts lose nothing.
         */
        @Override protected void m_5697_() { apply.accept(val()); }
    }

    /**
     * On press it writes the negation of the current getter value, then rebuilds the text by
     * reading the getter again, so the label shows what Config holds after the write.
     */
    private Button toggle(int x, int y, int w, String name, BooleanSupplier get,
                          Consumer<Boolean> set) {
        return Button.m_253074_(Component.m_237113_(name + ": " + (get.getAsBoolean() ? "ON" : "OFF")),
                b -> { set.accept(!get.getAsBoolean()); b.m_93666_(Component.m_237113_(name + ": " + (get.getAsBoolean() ? "ON" : "OFF"))); })
                .m_252987_(x, y, w, 20).m_253136_();
    }

    @Override
    protected void m_7856_() {
        // Columns are 160 wide with an 8 px gutter: at width 480, left = 240-164 = 76 and right =
        // 244, so they span 76..236 and 244..404. Rows sit gap apart from y0, at 36, 60, 84, 108,
        // 132 and 156, with the share toggle at 184.
        int w = 160, gap = 24;
        int left = this.f_96543_ / 2 - w - 4, right = this.f_96543_ / 2 + 4;
        int y0 = 36;

        // --- Left column: how the map looks ---
        m_142416_(toggle(left, y0, w, "Minimap", () -> Config.minimap, v -> Config.minimap = v));
        m_142416_(new Slider(left, y0 + gap, w, 64, 256, true, Config.minimapSize,
            v -> "Minimap size: " + v.intValue() + " px", v -> Config.minimapSize = (int) v));
        // Config.corner must already be in 0..3 when the screen opens, since CORNERS is indexed
        // before any press; each press steps 0, 1, 2, 3 and wraps 3 back to 0.
        m_142416_(Button.m_253074_(Component.m_237113_("Minimap position: " + Config.CORNERS[Config.corner]), b -> {
            Config.corner = (Config.corner + 1) % 4;
            b.m_93666_(Component.m_237113_("Minimap position: " + Config.CORNERS[Config.corner]));
        }).m_252987_(left, y0 + gap * 2, w, 20).m_253136_());
        m_142416_(new Slider(left, y0 + gap * 3, w, 1, 20, true, Config.zoomLevel,
            v -> "Minimap zoom: " + v.intValue() + "/20", v -> Config.zoomLevel = (int) v));
        // size of our own player cursor
        m_142416_(new Slider(left, y0 + gap * 4, w, 0.5, 3.0, false, Config.playerScale,
            v -> "Player cursor size: " + String.format("%.2f", v) + "x", v -> Config.playerScale = (float) v));
        m_142416_(new Slider(left, y0 + gap * 5, w, 2, 10, true, Config.entityDot,
            v -> "Entity dot size: " + v.intValue() + " px", v -> Config.entityDot = (int) v));

        // --- Right column: what to show ---
        m_142416_(toggle(right, y0, w, "Hostile mobs", () -> Config.showHostile, v -> Config.showHostile = v));
        m_142416_(toggle(right, y0 + gap, w, "Passive mobs", () -> Config.showPassive, v -> Config.showPassive = v));
        m_142416_(toggle(right, y0 + gap * 2, w, "Only mobs near my Y", () -> Config.yFilter, v -> Config.yFilter = v));
        m_142416_(new Slider(right, y0 + gap * 3, w, 2, 64, true, Config.yRange,
            v -> "Y range: +-" + v.intValue() + " blocks", v -> Config.yRange = (int) v));
        m_142416_(toggle(right, y0 + gap * 4, w, "Show players (blue)", () -> Config.showPlayers, v -> Config.showPlayers = v));
        m_142416_(toggle(right, y0 + gap * 5, w, "Player names (map)", () -> Config.showPlayerNames, v -> Config.showPlayerNames = v));

        // --- Bottom: sharing + Done ---
        m_142416_(toggle(this.f_96543_ / 2 - w / 2, y0 + gap * 6 + 4, w, "Share explored chunks", () -> Config.share, v -> Config.share = v));
        // Done sits at y 216, is 120 wide and centred, and calls m_7379_, so it saves exactly like
        // the other closing path.
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> m_7379_())
            .m_252987_(this.f_96543_ / 2 - 60, y0 + gap * 7 + 12, 120, 20).m_253136_());
    }

    /**
     * Draws the title before super's pass and the grey footer line after it, 14 px from the top
     * and bottom edges.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280137_(this.f_96547_, "Seed Atlas settings", this.f_96543_ / 2, 14, 0xFFFFFF);
        super.m_88315_(g, mx, my, pt);
        g.m_280137_(this.f_96547_, "Blue dots = other players (always shown with the mod on the server). Mobs only show inside render distance.",
            this.f_96543_ / 2, this.f_96544_ - 14, 0x808080);
    }

    @Override
    public void m_7379_() {
        Config.save();
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override public boolean m_7043_() { return false; }
}
