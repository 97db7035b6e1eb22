// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_;

    public ServerData(String ip) { this.f_105363_ = ip; }
}
