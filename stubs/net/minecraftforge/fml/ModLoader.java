// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Loads the mod whose META-INF/mods.toml is on the class path, from its class folder or jar. */
public final class ModLoader {
    private ModLoader() {}

    /**
     * Forge gives each mod its own mod event bus through the mod's loading context, while this
     * stub shares one static bus across every loaded mod.
     */
    public static final EventBus MOD_BUS = new EventBus();
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** Constructs the @Mod class and registers each subscriber of the running dist on its bus. */
    public static List<Object> load() throws IOException, ReflectiveOperationException, URISyntaxException {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IOException("no META-INF/mods.toml on the class path");
        Matcher id = MOD_ID.matcher(new String(toml.openStream().readAllBytes()));
        if (!id.find()) throw new IOException("mods.toml names no modId");
        String modId = id.group(1);
        List<Object> mods = new ArrayList<>();
        for (String name : classNames(toml)) {
            Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
            Mod mod = c.getAnnotation(Mod.class);
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid at its default is skipped here, whereas Forge assigns
            // it to the mod that holds the class.
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist))
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            if (mod != null && mod.value().equals(modId)) mods.add(c.getConstructor().newInstance());
        }
        return mods;
    }

    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        String s = toml.toString();
        if (s.startsWith("jar:")) {
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI()))) {
                return list(fs.getPath("/"));
            }
        }
        return list(Path.of(toml.toURI()).getParent().getParent());
    }

    private static List<String> list(Path root) throws IOException {
        try (Stream<Path> st = Files.walk(root)) {
            return st.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.contains("-"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
        }
    }
}
