// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
