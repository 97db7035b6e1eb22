// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Every message crosses as the bytes its encoder wrote, and is decoded on the receiving side. */
public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Message<M> m = new Message<>(id, encoder, decoder, handler, direction);
        byId.put(id, m);
        byType.put(type, m);
    }

    public Map<Class<?>, ?> messages() { return byType; }

    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M msg) {
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("unregistered message " + msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // Forge carries the channel name in the custom payload packet and writes the message index
        // as one byte, while this stub writes the name and a varint index into the bytes
        // themselves.
        buf.m_130072_(name.toString(), 256);
        buf.m_130130_(m.id());
        m.encoder().accept(msg, buf);
        return buf.toBytes();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) { target.connection().send(encode(msg)); }

    public <M> void sendToServer(M msg) { Minecraft.m_91087_().m_91403_().m_104910_().send(encode(msg)); }

    public boolean isRemotePresent(Connection connection) { return connection.remoteHasMod; }

    /** A message registered for one direction only is refused in the other. */
    @SuppressWarnings("unchecked")
    public void receive(Connection at, FriendlyByteBuf buf) {
        Message<Object> m = (Message<Object>) byId.get(buf.m_130242_());
        if (m == null) return;
        NetworkDirection dir = at.serverSide ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        if (m.direction().isPresent() && m.direction().get() != dir)
            throw new IllegalStateException("message " + m.id() + " of " + name + " refused in " + dir);
        Object msg = m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, at.serverSide ? at.player : null, at.executor);
        m.handler().accept(msg, () -> ctx);
    }
}
