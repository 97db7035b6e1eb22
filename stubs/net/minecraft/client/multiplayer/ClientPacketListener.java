// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;
    public final Collection<PlayerInfo> onlinePlayers = new ArrayList<>();

    public ClientPacketListener(Connection connection) { this.connection = connection; }

    public Connection m_104910_() { return connection; }
    public Collection<PlayerInfo> m_105142_() { return onlinePlayers; }
}
