// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    public final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList players = new PlayerList();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.path()); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public PlayerList m_6846_() { return players; }

    /** Queues the task for the server thread. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Queued tasks run only when this is called; the game's server runs a task at once when
     * execute is called on its own thread.
     */
    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }
}
