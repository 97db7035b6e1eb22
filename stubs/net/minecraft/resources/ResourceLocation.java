// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    /**
     * No character check, unlike Minecraft, which rejects invalid names.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
