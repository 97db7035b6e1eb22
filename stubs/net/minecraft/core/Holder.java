// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry entry: its key, its value and its tags. */
public class Holder<T> {
    private final ResourceKey<T> key;
    private final T value;
    private final Set<TagKey<T>> tags;

    public Holder(ResourceKey<T> key, T value, Set<TagKey<T>> tags) { this.key = key; this.value = value; this.tags = tags; }

    public T m_203334_() { return value; }
    public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
    public boolean m_203565_(ResourceKey<T> k) { return key == k; }
    public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
}
