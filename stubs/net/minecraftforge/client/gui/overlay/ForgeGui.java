// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
