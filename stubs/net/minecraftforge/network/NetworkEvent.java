// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor thread;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender, Executor thread) {
            this.direction = direction; this.sender = sender; this.thread = thread;
        }

        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        /**
         * Forge runs the work at once when already on the game thread; this stub always submits
         * it.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, thread); }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
