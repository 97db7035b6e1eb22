// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> p.f_8906_.f_9742_);

    private final Function<T, Connection> target;

    private PacketDistributor(Function<T, Connection> target) { this.target = target; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(target.apply(input.get())); }

    public record PacketTarget(Connection connection) {
    }
}
