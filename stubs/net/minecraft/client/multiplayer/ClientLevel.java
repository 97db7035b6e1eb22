// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientChunkCache chunks = new ClientChunkCache();
    public final List<Entity> entities = new ArrayList<>();
    public final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension); }

    public ClientChunkCache m_7726_() { return chunks; }
    public Iterable<Entity> m_104735_() { return entities; }
    public List<AbstractClientPlayer> m_6907_() { return players; }
}
