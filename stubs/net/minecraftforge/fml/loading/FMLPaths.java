// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void setGameDir(Path dir) { gameDir = dir; }

    public Path get() {
        Path p = gameDir.resolve(relative);
        try { return Files.createDirectories(p); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
