// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }
    public T m_231551_() { return value; }
}
