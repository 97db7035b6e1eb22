// The example host driver: plays the host's part (Forge's loading, the game loop, the integrated server or a
// LAN link, typed input) around the mod and the stand-in host in stubs/.
package example;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import mcjty.lostcities.LostCities;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Game {
    /**
     * Only these five names work with the key command, and a name is looked up after upper-casing,
     * so "space" and "SPACE" are the same key. Each name maps to the integer code that is passed
     * on to the open screen or to KeyMapping.click.
     */
    private static final Map<String, Integer> KEYS = Map.of("M", 77, "N", 78, "Z", 90, "SPACE", 32, "ESCAPE", 256);
    /** What the mod registered, once per process as Forge loads a mod once. */
    public static final RegisterKeyMappingsEvent KEY_MAPPINGS = new RegisterKeyMappingsEvent();
    /**
     * Filled by the single registration post in the constructor. shot renders every overlay held
     * here unless mc.f_91066_.f_92062_ is set.
     */
    public static final RegisterGuiOverlaysEvent OVERLAYS = new RegisterGuiOverlaysEvent();
    /**
     * Receives the mod's client commands through the RegisterClientCommandsEvent posted once. Any
     * typed line starting with "/" is dispatched here without the slash.
     */
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /**
     * Set by the first Game built in this process. Later instances skip ModLoader.load and the
     * three registration posts, and reuse the static events above, so the mod's handlers are
     * registered only once.
     */
    private static boolean loaded;

    public final Minecraft mc;
    public final IntegratedServer server;
    public final World world;
    public final LocalPlayer player;
    /**
     * The local player's server-side counterpart, present only when this Game hosts. It is null
     * after --join, and teleport moves it together with the client player.
     */
    private final ServerPlayer self;
    /**
     * The client-side objects for the other players, keyed by UUID. syncPlayers reuses the same
     * object for a UUID and only moves it. Entries stay here after a player drops out of the list,
     * but they are no longer added to the level.
     */
    private final Map<UUID, AbstractClientPlayer> others = new HashMap<>();
    /**
     * Each LAN client's server player with its link. Entries are added and removed only inside
     * tasks passed to server.execute, and the tick loop iterates the values to broadcast the
     * player list.
     */
    private final Map<ServerPlayer, Link> joined = new ConcurrentHashMap<>();
    private Link host;
    private ServerSocket lan;
    /**
     * ticks counts the ticks this Game has run, starting from 1, and its multiples of 5 and 10
     * pace the LAN sends. mouseX and mouseY keep the last pointer given by click, drag or scroll,
     * so shot draws the screen at that point even when it was given with no screen open.
     */
    private int ticks, mouseX, mouseY;
    private static final long TICK_MILLIS = 50;

    public static void main(String[] args) throws Exception {
        Game game = new Game(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Each line runs to completion, including the queued client tasks, before the next one is
        // read. The loop ends on end of input or on "quit".
        while ((line = in.readLine()) != null && game.command(line)) { }
        game.quit();
        System.exit(0);
    }

    public Game(String... args) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Turns "--name value" pairs into a map, and a flag with no following value maps to "".
        // For example, ["--seed", "5", "--lan"] gives seed=5 and lan="". Because a value may not
        // start with "--", such a value cannot be passed.
        for (int i = 0; i < args.length; i++)
            o.put(args[i].replaceFirst("^--", ""), i + 1 < args.length && !args[i + 1].startsWith("--") ? args[++i] : "");
        // The game directory defaults to "run" under the working directory. It is created if
        // absent and made absolute before it is handed to FML and Minecraft.
        Path dir = Files.createDirectories(Path.of(o.getOrDefault("dir", "run")).toAbsolutePath());
        FMLPaths.setGameDir(dir);
        mc = new Minecraft(dir.toFile());
        if (o.containsKey("pack")) mc.resourceManager = new ResourceManager(Path.of(o.get("pack")));
        // Every public static field of Blocks is read as a Block and gets a model. This happens
        // before mod loading, so the models already exist when the mod first looks them up.
        for (java.lang.reflect.Field f : Blocks.class.getFields()) bake((Block) f.get(null));
        if (!loaded) {
            loaded = true;
            ModLoader.load();
            ModLoader.MOD_BUS.post(KEY_MAPPINGS);
            ModLoader.MOD_BUS.post(OVERLAYS);
            MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
        }
        if (o.containsKey("lostcities")) LostCities.lostCitiesImp = new LostCities();
        String name = o.getOrDefault("name", "Player");
        // The id is derived only from the name, so the same name gives the same UUID in every run
        // and in every process.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ClientLevel level = new ClientLevel(Level.f_46428_);
        player = new LocalPlayer(level, profile);
        // The client-side connection runs its incoming work through mc::execute. That work is
        // therefore queued until mc.runTasks, which command and tick call.
        Connection toServer = new Connection(false, mc::execute);
        mc.connection = new ClientPacketListener(toServer);
        // Joining sends a handshake of the name and the UUID as two longs, the same order openLan
        // reads them in. The host answers with its world seed.
        if (o.containsKey("join")) {
            int port = Integer.parseInt(o.get("join"));
            Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(name);
            out.writeLong(profile.getId().getMostSignificantBits());
            out.writeLong(profile.getId().getLeastSignificantBits());
            out.flush();
            // Building the World from the host's seed makes this client generate the same terrain
            // and chunks as the host.
            world = new World(new DataInputStream(s.getInputStream()).readLong());
            server = null;
            self = null;
            mc.currentServer = new ServerData("127.0.0.1:" + port);
            host = new Link(s);
            // Every outgoing client packet goes to the host as a type 0 frame.
            toServer.sink = b -> host.send(0, b);
            // Incoming frames are handled on the client task queue. Type 0 carries packet bytes
            // for the connection, and any other type is read as a player list.
            host.start(mc::execute, (type, in) -> {
                if (type == 0) toServer.receive(in.readAllBytes());
                else syncPlayers(readPlayers(in));
            }, () -> System.out.println("[host left]"));
        } else {
            // Hosting uses --seed, which defaults to 0. World.level is registered with the
            // integrated server under the same key that the client level uses.
            world = new World(Long.parseLong(o.getOrDefault("seed", "0")));
            server = new IntegratedServer(dir.resolve("saves").resolve("world"));
            server.levels.put(Level.f_46428_, world.level);
            mc.singleplayerServer = server;
            // The server end runs its work through server::execute, so it is handled when tick
            // calls server.runTasks.
            Connection atServer = new Connection(true, server::execute);
            Connection.pair(toServer, atServer);
            self = new ServerPlayer(server, world.level, profile, new ServerGamePacketListenerImpl(atServer));
            atServer.player = self;
            // The host's own player joins the list that tick snapshots for syncPlayers and for LAN
            // broadcasts.
            server.m_6846_().players.add(self);
            // The LAN port opens only after server, world and self are set, because the accept
            // thread reads server and world.
            if (o.containsKey("lan")) openLan(Integer.parseInt(o.get("lan")));
        }
        // The client level and player are installed before teleport and loadChunks, which read
        // mc.f_91073_ and the player's position.
        mc.f_91073_ = level;
        mc.f_91074_ = player;
        teleport(0, 0);
        loadChunks();
    }

    /** Each block's model: one UP quad with the sprite minecraft:block/<name>, tinted for grass and foliage. */
    private void bake(Block b) {
        // The name is read before the skip check, and the two skipped blocks get no model at all.
        String n = b.id().m_135815_();
        if (b == Blocks.AIR || b == Blocks.f_49990_) return;
        // Only these four names get tinted quads. Any block whose name ends in "_leaves" matches,
        // while other blocks get an untinted quad.
        boolean tinted = n.equals("grass_block") || n.endsWith("_leaves") || n.equals("vine") || n.equals("lily_pad");
        TextureAtlasSprite sprite = new TextureAtlasSprite(new SpriteContents(new ResourceLocation("minecraft", "block/" + n)));
        mc.blockRenderer.m_110907_().models.put(b.m_49966_(), new BakedModel(List.of(new BakedQuad(Direction.UP, tinted, sprite))));
    }

    /** Runs one typed command; false once the game should stop. */
    public boolean command(String line) throws Exception {
        // Splitting the trimmed line on runs of whitespace gives a[0]="" for a blank line. A
        // command given too few arguments throws out of command.
        String[] a = line.trim().split("\\s+");
        // The screen is read once here, so a screen opened by this very key or click does not
        // receive it.
        var screen = mc.f_91080_;
        switch (a[0]) {
            case "" -> { }
            case "tick" -> tick(Integer.parseInt(a[1]));
            case "key" -> {
                int key = KEYS.get(a[1].toUpperCase());
                // With a screen open, the key goes only to that screen. Otherwise it clicks the
                // matching KeyMapping.
                if (screen != null) screen.m_7933_(key, 0, 0); else KeyMapping.click(key);
            }
            case "click", "drag", "scroll" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                // The pointer is stored before this check, so a later shot still uses it when no
                // screen was open.
                if (screen == null) break;
                if (a[0].equals("click")) screen.mouseClicked(mouseX, mouseY, 0);
                else if (a[0].equals("drag")) screen.m_7979_(mouseX, mouseY, 0, Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                else screen.m_6050_(mouseX, mouseY, Double.parseDouble(a[3]));
            }
            case "tp" -> {
                teleport(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                // The optional fourth word sets the player's Y rotation, and the height always
                // comes from the terrain.
                if (a.length > 3) player.setYRot(Float.parseFloat(a[3]));
            }
            case "spawn" -> {
                // Any kind other than "hostile" gives a Cow. The entity is added only to the
                // client level's entity list.
                LivingEntity e = a[1].equals("hostile") ? new Zombie(mc.f_91073_) : new Cow(mc.f_91073_);
                e.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                mc.f_91073_.entities.add(e);
            }
            case "shot" -> shot(Path.of(a[1]));
            case "quit" -> { return false; }
            default -> {
                // Text that is neither a known word nor a slash command is reported and skipped.
                if (!line.startsWith("/")) { System.out.println("unknown command: " + a[0]); break; }
                // Syntax errors are printed, and any other exception from a command propagates.
                try { COMMANDS.execute(line.substring(1), new CommandSourceStack()); }
                catch (CommandSyntaxException e) { System.out.println(e.getMessage()); }
            }
        }
        // Draining the client queue here makes frames, packets and other queued work visible
        // before the next line is read.
        mc.runTasks();
        return true;
    }

    /** Ticks at 20 a second: the server's tick events and tasks, then the client's tasks and tick events. */
    public void tick(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // The deadline is taken before the work is done. The sleep below then fills the rest
            // of the 50 ms, and a slow tick is not made up later.
            long next = System.nanoTime() + TICK_MILLIS * 1_000_000L;
            ticks++;
            if (server != null) {
                // The server's START event, its queued tasks and its END event run in this order,
                // so LAN joins and leaves queued with server.execute take effect inside the tick.
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
                server.runTasks();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
                List<Object[]> list = new ArrayList<>();
                // Each entry holds UUID, name and three coordinates, which syncPlayers applies
                // with setPos.
                for (ServerPlayer p : server.m_6846_().m_11314_())
                    list.add(new Object[]{p.m_20148_(), p.m_36316_().getName(), p.m_20185_(), p.m_20186_(), p.m_20189_()});
                syncPlayers(list);
                // The list goes out every 10th tick, which is twice a second at 20 ticks a second.
                // The first send is at tick 10, and none is sent when no LAN client is joined.
                if (ticks % 10 == 0 && !joined.isEmpty()) {
                    byte[] players = writePlayers(list);
                    for (Link l : joined.values()) l.send(2, players);
                }
            } else if (ticks % 5 == 0) {
                // A joined client sends its own position every 5th tick as a type 1 frame of three
                // doubles. The host applies these values with setPos.
                host.send(1, bytes(out -> { out.writeDouble(player.m_20185_()); out.writeDouble(player.m_20186_()); out.writeDouble(player.m_20189_()); }));
            }
            mc.runTasks();
            // Chunks are refreshed before the client tick events, so handlers see the chunks
            // around the position as it is after this tick's tasks.
            loadChunks();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            long wait = next - System.nanoTime();
            // The remaining wait is split into milliseconds and nanoseconds, so 38,400,000 ns
            // gives sleep(38, 400000). If the work took longer than 50 ms, no sleep happens.
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    public void teleport(double x, double z) {
        // The player stands one block above the top solid block of the column. Flooring maps x =
        // -0.5 to column -1.
        double y = world.top((int) Math.floor(x), (int) Math.floor(z)) + 1;
        player.setPos(x, y, z);
        if (self != null) self.setPos(x, y, z);
    }

    /** The client holds the chunks within render distance of the player, built from the same world. */
    private void loadChunks() {
        ClientChunkCache cache = mc.f_91073_.m_7726_();
        int r = mc.f_91066_.m_231984_().m_231551_();
        int pcx = player.m_146902_().f_45578_, pcz = player.m_146902_().f_45579_;
        // A chunk key holds cx in its high 32 bits and cz in its low 32 bits. Chunks more than r
        // chunks away on either axis are dropped, so the cache keeps a square of side 2r+1.
        cache.chunks.entrySet().removeIf(e -> Math.abs((int) (e.getKey() >> 32) - pcx) > r || Math.abs((int) (long) e.getKey() - pcz) > r);
        // Missing chunks are built from the World, which is the same World the host generates.
        // Chunks already present are kept as they are and are never rebuilt.
        for (int cz = pcz - r; cz <= pcz + r; cz++)
            for (int cx = pcx - r; cx <= pcx + r; cx++)
                cache.chunks.computeIfAbsent(ClientChunkCache.key(cx, cz), k -> world.chunk((int) (k >> 32), (int) (long) k));
    }

    /** The online players as the client knows them: its player list and the other players in its level. */
    private void syncPlayers(List<Object[]> list) {
        ClientLevel level = mc.f_91073_;
        // Both lists are rebuilt from scratch on every call, and the local player is always the
        // first in the level's player list.
        mc.connection.onlinePlayers.clear();
        level.players.clear();
        level.players.add(player);
        for (Object[] p : list) {
            UUID id = (UUID) p[0];
            mc.connection.onlinePlayers.add(new PlayerInfo(new GameProfile(id, (String) p[1])));
            // The local player's own entry still enters the online list but does not get a second
            // entity.
            if (id.equals(player.m_20148_())) continue;
            AbstractClientPlayer o = others.computeIfAbsent(id, k -> new AbstractClientPlayer(level, new GameProfile(id, (String) p[1])));
            o.setPos((double) p[2], (double) p[3], (double) p[4]);
            level.players.add(o);
        }
    }

    public void shot(Path file) throws IOException {
        GuiGraphics g = new GuiGraphics(new java.awt.image.BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, java.awt.image.BufferedImage.TYPE_INT_ARGB));
        g.m_280509_(0, 0, Minecraft.WIDTH, Minecraft.HEIGHT, 0xFF5D7F9E);
        // Overlays are drawn over the fixed background, and the open screen is drawn last on top
        // at the last pointer position.
        if (!mc.f_91066_.f_92062_) OVERLAYS.overlays.values().forEach(o -> o.render(new ForgeGui(), g, 0, Minecraft.WIDTH, Minecraft.HEIGHT));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, mouseX, mouseY, 0);
        ImageIO.write(g.image(), "png", file.toFile());
    }

    public void quit() throws IOException {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // Closing the server socket makes accept throw, and the accept loop then ends because
        // isClosed is true.
        if (lan != null) lan.close();
        // Closing the joined socket ends its reader thread, which queues the closed callback on
        // the client tasks.
        if (host != null) host.socket.close();
    }

    // ---------- LAN: frames of [length][type][payload]; type 0 a mod channel frame, 1 a position, 2 the player list

    private void openLan(int port) throws IOException {
        // The server socket has a backlog of 4 and listens on the loopback interface only.
        lan = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!lan.isClosed()) {
                try {
                    Socket s = lan.accept();
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The handshake order must match the one the constructor writes when joining:
                    // name, the high UUID long, then the low UUID long.
                    String name = in.readUTF();
                    UUID id = new UUID(in.readLong(), in.readLong());
                    Link link = new Link(s);
                    // The seed is written straight to the stream before any frame is sent, and the
                    // joiner reads it as a raw long.
                    link.out.writeLong(world.seed);
                    link.out.flush();
                    Connection c = new Connection(true, server::execute);
                    c.sink = b -> link.send(0, b);
                    ServerPlayer sp = new ServerPlayer(server, world.level, new GameProfile(id, name), new ServerGamePacketListenerImpl(c));
                    c.player = sp;
                    // Adding the player runs on the server task queue, so it happens during a
                    // tick's runTasks and not on the accept thread.
                    server.execute(() -> { server.m_6846_().players.add(sp); joined.put(sp, link); System.out.println("[" + name + " joined]"); });
                    // From this client, type 0 frames are packet bytes, and any other type is a
                    // position of three doubles. Leaving removes the player from both the server
                    // list and joined.
                    link.start(server::execute, (type, data) -> {
                        if (type == 0) c.receive(data.readAllBytes());
                        else sp.setPos(data.readDouble(), data.readDouble(), data.readDouble());
                    }, () -> { server.m_6846_().players.remove(sp); joined.remove(sp); });
                } catch (IOException e) {
                    // Errors are printed only while the port is open. Once the port is closed, an
                    // error is just the expected end of the loop.
                    if (!lan.isClosed()) System.out.println("[lan] " + e.getMessage());
                }
            }
        }, "lan-accept");
        t.setDaemon(true);
        t.start();
        System.out.println("[open to LAN on 127.0.0.1:" + port + "]");
    }

    private interface Writer { void write(DataOutputStream out) throws IOException; }
    private interface Handler { void handle(int type, DataInputStream in) throws IOException; }

    private static byte[] bytes(Writer w) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Writing to a byte array stream is not expected to fail, so an IOException is rethrown
        // unchecked.
        try (DataOutputStream out = new DataOutputStream(b)) { w.write(out); } catch (IOException e) { throw new IllegalStateException(e); }
        return b.toByteArray();
    }

    private static byte[] writePlayers(List<Object[]> list) {
        return bytes(out -> {
            // The layout is a count, then per player the high and low UUID longs, the UTF name and
            // three doubles. readPlayers must read them in exactly this order.
            out.writeInt(list.size());
            for (Object[] p : list) {
                out.writeLong(((UUID) p[0]).getMostSignificantBits());
                out.writeLong(((UUID) p[0]).getLeastSignificantBits());
                out.writeUTF((String) p[1]);
                for (int i = 2; i < 5; i++) out.writeDouble((double) p[i]);
            }
        });
    }

    private static List<Object[]> readPlayers(DataInputStream in) throws IOException {
        List<Object[]> list = new ArrayList<>();
        for (int n = in.readInt(); n > 0; n--)
            list.add(new Object[]{new UUID(in.readLong(), in.readLong()), in.readUTF(), in.readDouble(), in.readDouble(), in.readDouble()});
        return list;
    }

    /** A socket carrying length-prefixed frames; what arrives is handled on the given thread. */
    private static final class Link {
        final Socket socket;
        final DataOutputStream out;

        Link(Socket socket) throws IOException { this.socket = socket; this.out = new DataOutputStream(socket.getOutputStream()); }

        synchronized void send(int type, byte[] payload) {
            try {
                // The length counts the payload plus one type byte. Sending is synchronized so
                // that frames sent from different threads cannot interleave on the stream.
                out.writeInt(payload.length + 1);
                out.writeByte(type);
                out.write(payload);
                out.flush();
            } catch (IOException e) { /* the other end left; the reader notices */ }
        }

        void start(Executor thread, Handler handler, Runnable closed) {
            Thread t = new Thread(() -> {
                try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                    while (true) {
                        // Each frame gets a fresh array, so a queued handler never sees bytes from
                        // a later frame.
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        // Parsing runs on the given executor, and the type byte is frame[0]. An
                        // IOException from the handler is rethrown unchecked on that executor.
                        thread.execute(() -> {
                            try { handler.handle(frame[0], new DataInputStream(new java.io.ByteArrayInputStream(frame, 1, frame.length - 1))); }
                            catch (IOException e) { throw new IllegalStateException(e); }
                        });
                    }
                } catch (IOException e) {
                    // Any read error, including end of stream, ends the loop and queues the closed
                    // callback on the same executor as the handlers.
                    thread.execute(closed);
                }
            }, "lan-link");
            t.setDaemon(true);
            t.start();
        }
    }

    /** A hostile mob. */
    static final class Zombie extends LivingEntity implements Enemy {
        /**
         * Each mob gets a random UUID.
         */
        Zombie(Level level) { super(level, UUID.randomUUID()); }
    }

    /** A passive mob. */
    static final class Cow extends Animal {
        Cow(Level level) { super(level, UUID.randomUUID()); }
    }
}
