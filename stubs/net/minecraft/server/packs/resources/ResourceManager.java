// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Reads a resource pack folder: assets/<namespace>/<path>. No folder, no resources. */
public class ResourceManager {
    private final Path pack;

    public ResourceManager(Path pack) { this.pack = pack; }

    public Optional<Resource> m_213713_(ResourceLocation id) {
        if (pack == null) return Optional.empty();
        Path f = pack.resolve("assets").resolve(id.m_135827_()).resolve(id.m_135815_());
        return Files.isRegularFile(f) ? Optional.of(new Resource(f)) : Optional.empty();
    }
}
