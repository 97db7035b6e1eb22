// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

/** Pixels held as ABGR ints, as the game's native image keeps them. */
public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width, height;
    private int[] pixels;

    /**
     * Format and calloc are ignored: the array always starts zeroed, while the game leaves memory
     * unzeroed when calloc is false.
     */
    public NativeImage(Format format, int width, int height, boolean calloc) {
        this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage b = ImageIO.read(in);
        if (b == null) throw new IOException("not an image");
        NativeImage img = new NativeImage(Format.RGBA, b.getWidth(), b.getHeight(), false);
        for (int y = 0; y < img.height; y++) for (int x = 0; x < img.width; x++)
            img.pixels[y * img.width + x] = swap(b.getRGB(x, y));
        return img;
    }

    /** ARGB <-> ABGR: red and blue change places. */
    public static int swap(int c) { return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16); }

    public int m_84982_() { return width; }
    public int m_85084_() { return height; }
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
    public void m_85054_(NativeImage from) { System.arraycopy(from.pixels, 0, pixels, 0, Math.min(pixels.length, from.pixels.length)); }

    /** The pixels as an ARGB image, as a texture upload or a PNG write sees them. */
    public BufferedImage toImage() {
        BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] argb = new int[pixels.length];
        for (int i = 0; i < argb.length; i++) argb[i] = swap(pixels[i]);
        b.setRGB(0, 0, width, height, argb, 0, width);
        return b;
    }

    public void m_85066_(Path file) throws IOException {
        if (!ImageIO.write(toImage(), "png", file.toFile())) throw new IOException("no PNG writer");
    }

    @Override public void close() { pixels = new int[0]; }
}
