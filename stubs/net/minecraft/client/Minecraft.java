// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** GUI size of the window, in GUI pixels. */
    public static final int WIDTH = 640, HEIGHT = 360;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final File f_91069_;
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;
    public ClientPacketListener connection;
    public ResourceManager resourceManager = new ResourceManager(null);
    public BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory) { this.f_91069_ = gameDirectory; instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public ServerData m_91089_() { return currentServer; }
    public IntegratedServer m_91092_() { return singleplayerServer; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public ClientPacketListener m_91403_() { return connection; }

    /**
     * Only swaps the field and initialises the new screen at 640 by 360; the game's setScreen also
     * calls removed() on the old screen and, for null with no level loaded, opens the title
     * screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
    }

    /** Queues the task for the client thread. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, as the client thread does each tick. */
    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }
}
