// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.gui;

/** The game font; GuiGraphics draws its text with java.awt. */
public class Font {
    public final int lineHeight = 9;
}
