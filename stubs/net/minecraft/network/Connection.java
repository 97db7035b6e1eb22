// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.network;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;

/** One end of a link: frames sent here go to the sink, frames received are handed to their channel. */
public class Connection {
    public final boolean serverSide;
    public final Executor executor;
    public Consumer<byte[]> sink = b -> {};
    /** Whether the other end loaded the mod's channels. */
    public boolean remoteHasMod = true;
    public ServerPlayer player;

    public Connection(boolean serverSide, Executor executor) { this.serverSide = serverSide; this.executor = executor; }

    /** Links two ends in one process. */
    public static void pair(Connection a, Connection b) { a.sink = b::receive; b.sink = a::receive; }

    public void send(byte[] frame) { sink.accept(frame); }

    public void receive(byte[] frame) { NetworkRegistry.receive(this, new FriendlyByteBuf(frame)); }
}
