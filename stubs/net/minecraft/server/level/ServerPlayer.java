// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, Level level, GameProfile profile, ServerGamePacketListenerImpl connection) {
        super(level, profile);
        this.f_8924_ = server; this.f_8906_ = connection;
    }
}
