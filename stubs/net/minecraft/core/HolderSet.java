// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.core;

import java.util.Set;

public class HolderSet<T> {
    private final Set<Holder<T>> holders;

    public HolderSet(Set<Holder<T>> holders) { this.holders = holders; }
    public boolean m_203333_(Holder<T> holder) { return holders.contains(holder); }
}
