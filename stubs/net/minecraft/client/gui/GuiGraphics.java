// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** Draws into a BufferedImage the size of the window; every draw goes through the pose stack. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final ArrayDeque<java.awt.Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage image() { return image; }
    public PoseStack m_280168_() { return pose; }

    private void apply() {
        Matrix4f m = pose.last();
        // Only the 2D affine part of the pose is kept; the game uses the full matrix.
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        apply();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        BufferedImage t = Minecraft.m_91087_().m_91097_().pixels(tex);
        if (t == null) return;
        apply();
        // texW and texH are ignored; u and v are pixel offsets into the image itself.
        g.drawImage(t, x, y, x + w, y + h, (int) u, (int) v, (int) u + w, (int) v + h, null);
    }

    public int m_280488_(Font font, String text, int x, int y, int rgb) {
        apply();
        g.setColor(new Color((rgb >>> 24) == 0 ? rgb | 0xFF000000 : rgb, true));
        g.drawString(text, x, y + 8);
        return x + g.getFontMetrics().stringWidth(text);
    }

    public void m_280137_(Font font, String text, int x, int y, int rgb) {
        m_280488_(font, text, x - g.getFontMetrics().stringWidth(text) / 2, y, rgb);
    }

    /** Clips to the rectangle, in screen pixels. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        scissors.push(new java.awt.Rectangle(x1, y1, x2 - x1, y2 - y1));
        g.setTransform(new AffineTransform());
        // The new clip replaces the outer one rather than intersecting it as the game does.
        g.setClip(scissors.peek());
    }

    public void m_280618_() {
        scissors.poll();
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
    }
}
