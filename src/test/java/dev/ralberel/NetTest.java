/*
 * Exercises Net's private codecs, which are looked up by name and invoked reflectively. It also
 * checks the server side through fake ServerPlayers whose outgoing frames are captured, and the
 * client side receiving shared chunk images. A Pix is a chunk coordinate with RGB bytes, and 768
 * bytes is 16 × 16 × 3 pixels.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;
import example.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

/** Multiplayer: the channel's codecs, the server's player list and relay, and shared chunks on the client. */
class NetTest {
    private static Object codec(String name, Object... args) throws Exception {
        // Invokes the first declared method with that name as a static, without telling overloads
        // apart.
        for (Method m : Net.class.getDeclaredMethods())
            if (m.getName().equals(name)) { m.setAccessible(true); return m.invoke(null, args); }
        throw new NoSuchMethodException(name);
    }

    private static <M> M roundTrip(M msg, String enc, String dec) throws Exception {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec(enc, msg, buf);
        // Decodes from a fresh buffer holding only the encoded bytes, so the decoder cannot read
        // past what was written.
        @SuppressWarnings("unchecked") M back = (M) codec(dec, new FriendlyByteBuf(buf.toBytes()));
        return back;
    }

    private static Net.Pix pix(int cx, int cz, int rgb, int length) {
        byte[] b = new byte[length];
        // Fills whole 3-byte triples with red, green and blue; with length 767 there are 255
        // triples, and the last 2 bytes stay zero.
        for (int i = 0; i + 2 < length; i += 3) { b[i] = (byte) (rgb >> 16); b[i + 1] = (byte) (rgb >> 8); b[i + 2] = (byte) rgb; }
        return new Net.Pix(cx, cz, b);
    }

    @Test
    void codecsRoundTripAndBoundWhatTheyRead() throws Exception {
        Net.PlayersMsg players = new Net.PlayersMsg(List.of(new Net.Pl(UUID.randomUUID(), "Alice", 1.5, 64, -3.25, "minecraft:overworld"),
            new Net.Pl(UUID.randomUUID(), "Bob", -100, 70, 8, "minecraft:the_nether")));
        assertEquals(players, roundTrip(players, "encPlayers", "decPlayers"));
        List<Net.Pix> fifty = new ArrayList<>();
        // Encodes 50 chunks with cz = -i, of which only the first 40 come back; index 39 keeps cz
        // -39 and its bytes.
        for (int i = 0; i < 50; i++) fifty.add(pix(i, -i, 0x102030 + i, 768));
        Net.ChunksMsg back = roundTrip(new Net.ChunksMsg(fifty), "encChunks", "decChunks");
        assertEquals(40, back.list().size(), "at most 40 chunks are read");
        assertEquals(-39, back.list().get(39).cz());
        assertArrayEquals(fifty.get(39).rgb(), back.list().get(39).rgb());
        FriendlyByteBuf empty = new FriendlyByteBuf();
        // A buffer given only an empty byte array decodes to an empty list.
        empty.m_130087_(new byte[0]);
        assertEquals(List.of(), ((Net.ChunksMsg) codec("decChunks", empty)).list());
    }

    /** A player on the host's server whose frames are kept. */
    private static ServerPlayer join(Game g, String name, Level level, boolean modded, List<byte[]> frames) {
        // Runnable::run makes the connection run its tasks inline, and sink collects every frame
        // sent to this player.
        Connection c = new Connection(true, Runnable::run);
        c.remoteHasMod = modded;
        c.sink = frames::add;
        ServerPlayer p = new ServerPlayer(g.server, level, new GameProfile(UUID.randomUUID(), name), new ServerGamePacketListenerImpl(c));
        c.player = p;
        g.server.m_6846_().players.add(p);
        return p;
    }

    @Test
    void serverSendsPlayersAndRelaysCheckedBatchesToTheOthers() throws Exception {
        Game g = Host.start();
        // A separate nether level for player C, to check that dimensions are kept apart.
        Level nether = new ServerLevel(ResourceKey.create("dimension", new ResourceLocation("minecraft", "the_nether")), 0, null, 0, 0);
        List<byte[]> a = new ArrayList<>(), b = new ArrayList<>(), c = new ArrayList<>(), d = new ArrayList<>();
        ServerPlayer pa = join(g, "A", g.world.level, true, a), pb = join(g, "B", g.world.level, true, b);
        ServerPlayer pc = join(g, "C", nether, true, c);
        join(g, "D", g.world.level, false, d);
        pb.setPos(40, 70, 0);
        g.tick(10);
        // Ten ticks give B exactly one players frame.
        assertEquals(1, b.size());
        FriendlyByteBuf frame = new FriendlyByteBuf(b.get(0));
        // The frame's leading fields are read off first, a bounded read and then a value that must
        // be 0, before the payload is decoded.
        frame.m_130136_(256);
        assertEquals(0, frame.m_130242_());
        // B's list covers the host's own player plus A, C in the other dimension and D without the
        // mod; B itself is left out.
        assertEquals(List.of("Player", "A", "C", "D"), ((Net.PlayersMsg) codec("decPlayers", frame)).list().stream().map(Net.Pl::name).toList());
        // The host's client also got the list, through PlayerMarkers' remote field, and it
        // includes B.
        assertTrue(((List<?>) Host.field(PlayerMarkers.class, "remote")).stream().anyMatch(p -> ((Net.Pl) p).name().equals("B")));
        assertTrue(d.isEmpty(), "only players with the mod");

        a.clear(); b.clear(); c.clear();
        // A's one-chunk batch goes only to B: not back to A, and not to C in the nether.
        ServerHooks.relay(pa, new Net.ChunksMsg(List.of(pix(1, 1, 0xFF0000, 768))));
        assertEquals(List.of(0, 1, 0), List.of(a.size(), b.size(), c.size()), "to the others in the overworld");
        List<Net.Pix> many = new ArrayList<>();
        for (int i = 0; i < 33; i++) many.add(pix(i, 0, 0, 768));
        // The empty batch, the batch of 33, the batch with one 767-byte image and the batch from
        // the nether player are all dropped, so B's count stays at 1; one bad image drops its
        // whole batch.
        ServerHooks.relay(pa, new Net.ChunksMsg(List.of()));
        ServerHooks.relay(pa, new Net.ChunksMsg(many));
        ServerHooks.relay(pa, new Net.ChunksMsg(List.of(pix(1, 1, 0, 768), pix(2, 1, 0, 767))));
        ServerHooks.relay(pc, new Net.ChunksMsg(List.of(pix(1, 1, 0, 768))));
        assertEquals(1, b.size(), "empty, oversized, wrong-length and non-overworld batches are dropped");
        // Removes every player but the first, the host's own, so later tests see a single player.
        g.server.m_6846_().players.removeIf(p -> p != g.server.m_6846_().players.get(0));
    }

    @Test
    void sharedChunksGiveWayToLoadedOnesAndFollowTheSetting() throws Exception {
        Game g = Host.start();
        // Waits up to 100 ticks for chunk 0,0 to be loaded (flag 2).
        for (int i = 0; i < 100 && MapData.flag(0, 0) != 2; i++) g.tick(1);
        MapData.Region r = MapData.get(0, 0);
        int loaded = r.img.m_84985_(3, 3);
        // Shared red for the loaded chunk 0,0 is ignored, while chunk (30, 30) takes it with flag
        // 3.
        ClientNet.onChunks(new Net.ChunksMsg(List.of(pix(0, 0, 0xFF0000, 768), pix(30, 30, 0xFF0000, 768))));
        assertEquals(loaded, r.img.m_84985_(3, 3));
        assertEquals(3, MapData.flag(30, 30));
        // The image is ABGR, so RGB red reads back as 0xFF0000FF.
        assertEquals(0xFF0000FF, r.img.m_84985_(30 * 16, 30 * 16));
        // With sharing off, an incoming chunk is ignored; the setting is restored before the
        // assertion.
        Config.share = false;
        ClientNet.onChunks(new Net.ChunksMsg(List.of(pix(31, 31, 0xFF0000, 768))));
        Config.share = true;
        assertNotEquals(3, MapData.flag(31, 31));
    }

    @Test
    void aClientWithoutAnIntegratedServerUploadsItsRegions() throws Exception {
        Game g = Host.start();
        g.tick(1);
        Minecraft mc = Minecraft.m_91087_();
        var server = mc.singleplayerServer;
        // With no integrated server, the client takes the remote path; the tick after putShared
        // must upload the region texture.
        mc.singleplayerServer = null;
        MapData.putShared(-40, 40, pix(0, 0, 0x00FF00, 768).rgb());
        g.tick(1);
        mc.singleplayerServer = server;
        MapData.Region r = MapData.get(-2, 1);
        // Chunk (-40, 40) is in region (-2, 1) at chunk column 24 and row 8, so pixel (384, 128).
        assertEquals(0xFF00FF00, mc.m_91097_().pixels(r.id).getRGB(Math.floorMod(-40, 32) * 16, 8 * 16));
    }
}
