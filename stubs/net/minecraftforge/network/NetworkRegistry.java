// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static final String ABSENT = "ABSENT \uD83E\uDD14";
    private static final Map<String, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // Version and acceptance predicates are ignored here; Forge checks them in the login
        // handshake to accept or refuse a connection.
        SimpleChannel ch = new SimpleChannel(name);
        CHANNELS.put(name.toString(), ch);
        return ch;
    }

    public static Predicate<String> acceptMissingOr(String version) { return v -> ABSENT.equals(v) || version.equals(v); }

    /** A frame names its channel first. */
    public static void receive(Connection from, FriendlyByteBuf buf) {
        SimpleChannel ch = CHANNELS.get(buf.m_130136_(256));
        if (ch != null) ch.receive(from, buf);
    }
}
