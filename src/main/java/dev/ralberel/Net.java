/*
 * Sets up one mod channel carrying two messages. PlayersMsg goes server to client only. ChunksMsg
 * can travel either way: on the server it is handed to ServerHooks.relay with its sender, and on
 * the client to ClientNet.onChunks. Handlers defer their work to enqueueWork and mark the packet
 * handled. Decoders cap how many entries they read. acceptMissingOr lets a peer without this
 * channel still connect.
 */
package dev.ralberel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel: player positions (server to client) and deflated chunk colour pixels
 *  (RGB, 768 bytes per 16x16 chunk), which the server relays and clients receive. */
public final class Net {

    /**
     * Both sides must report this string, or lack the channel, to connect.
     */
    static final String PROTOCOL = "1";
    public static final SimpleChannel CH = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ralberel", "main"),
            () -> PROTOCOL,
            NetworkRegistry.acceptMissingOr(PROTOCOL),
            NetworkRegistry.acceptMissingOr(PROTOCOL));

    // ---------- records ----------

    public record Pl(UUID id, String name, double x, double y, double z, String dim) {
    }

    public record PlayersMsg(List<Pl> list) {
    }

    public record Pix(int cx, int cz, byte[] rgb) {
    }

    public record ChunksMsg(List<Pix> list) {
    }

    /**
     * Ids follow registration order, so both sides must register in the same order; inserting a
     * message shifts later ids.
     */
    static void init() {
        int id = 0;
        CH.registerMessage(id++, PlayersMsg.class, Net::encPlayers, Net::decPlayers,
                Net::handlePlayers, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Optional.empty leaves the direction open, which is how handleChunks receives this
        // message on both sides.
        CH.registerMessage(id++, ChunksMsg.class, Net::encChunks, Net::decChunks,
                Net::handleChunks, Optional.empty());
    }

    // ---------- encoding ----------

    private static void encPlayers(PlayersMsg m, FriendlyByteBuf buf) {
        // VarInt count, then per player the UUID, a name of up to 64 chars, x, y, z and a
        // dimension of up to 128 chars; decPlayers reads the same order and limits.
        buf.m_130130_(m.list().size());
        for (Pl p : m.list()) {
            buf.m_130077_(p.id());
            buf.m_130072_(p.name(), 64);
            buf.writeDouble(p.x());
            buf.writeDouble(p.y());
            buf.writeDouble(p.z());
            buf.m_130072_(p.dim(), 128);
        }
    }

    private static PlayersMsg decPlayers(FriendlyByteBuf buf) {
        // At most 512 entries are read whatever count is sent.
        int n = Math.min(buf.m_130242_(), 512);
        List<Pl> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(new Pl(buf.m_130259_(), buf.m_130136_(64), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.m_130136_(128)));
        }
        return new PlayersMsg(list);
    }

    private static void handlePlayers(PlayersMsg m, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor confines the ClientNet reference to the client.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientNet.onPlayers(m)));
        ctx.setPacketHandled(true);
    }

    /** Chunk pixels are deflate-compressed, 768 bytes per chunk. */
    private static void encChunks(ChunksMsg m, FriendlyByteBuf buf) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream dataOut = new DataOutputStream(new DeflaterOutputStream(bytes))) {
                // Inside the deflate stream each chunk is int cx, int cz and 768 RGB bytes, 776
                // bytes in all. The count is a single byte, which decChunks reads unsigned.
                dataOut.writeByte(m.list().size());
                for (Pix p : m.list()) {
                    dataOut.writeInt(p.cx());
                    dataOut.writeInt(p.cz());
                    // Exactly 768 bytes are taken from each rgb array; a shorter array throws, and
                    // the catch below sends an empty payload.
                    dataOut.write(p.rgb(), 0, 768);
                }
            }
            // The compressed bytes go out as one length-prefixed byte array.
            buf.m_130087_(bytes.toByteArray());
        } catch (Exception e) {
            // An empty array makes decChunks return an empty list without inflating.
            buf.m_130087_(new byte[0]);
        }
    }

    private static ChunksMsg decChunks(FriendlyByteBuf buf) {
        List<Pix> list = new ArrayList<>();
        try {
            // Payloads longer than 60000 bytes are refused here, and the catch below yields an
            // empty list.
            byte[] raw = buf.m_130101_(60000);
            if (raw.length == 0) {
                return new ChunksMsg(list);
            }
            try (DataInputStream dataIn = new DataInputStream(
                    new InflaterInputStream(new ByteArrayInputStream(raw)))) {
                int n = dataIn.readUnsignedByte();
                // At most 40 chunks are read, 40 * 776 = 31040 bytes inflated, even if the count
                // byte says more.
                for (int i = 0; i < n && i < 40; i++) {
                    int cx = dataIn.readInt();
                    int cz = dataIn.readInt();
                    byte[] rgb = new byte[768];
                    dataIn.readFully(rgb);
                    // A chunk is added only after readFully succeeds, so a truncated stream keeps
                    // the complete chunks before it.
                    list.add(new Pix(cx, cz, rgb));
                }
            }
        } catch (Exception ignored) {
        }
        return new ChunksMsg(list);
    }

    private static void handleChunks(ChunksMsg m, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Reception side decides the path: the server relays, and the client stores the pixels.
        if (ctx.getDirection().getReceptionSide().isServer()) {
            // The sender is read before enqueuing so the relay knows whom the chunks came from.
            ServerPlayer sender = ctx.getSender();
            ctx.enqueueWork(() -> ServerHooks.relay(sender, m));
        } else {
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientNet.onChunks(m)));
        }
        ctx.setPacketHandled(true);
    }
}
