// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(8);

    public OptionInstance<Integer> m_231984_() { return renderDistance; }
}
