// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public T register(ResourceLocation id, T value) { keys.put(value, id); return value; }
    public ResourceLocation m_7981_(T value) { return keys.get(value); }
}
