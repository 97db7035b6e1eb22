/*
 * Every tenth server tick, player ids, names, positions and dimensions are gathered and each
 * client with the mod gets the list minus its own entry. relay forwards one client's chunk batch
 * unchanged to other overworld players with the mod, after size, dimension and array-length
 * checks.
 */
package dev.ralberel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** Multiplayer pipeline, only towards clients that have the mod.
 *  Server: ~2 Hz player-position broadcast (targeted, per client) + relay of client chunk
 *  uploads to the other such players (overworld only, bounded size). */
@Mod.EventBusSubscriber(modid = "ralberel")
public final class ServerHooks {
    private ServerHooks() {}

    private static boolean hasMod(ServerPlayer p) {
        // Any failure during the presence check counts as not having the mod, so that player is
        // skipped instead of breaking the tick.
        try { return Net.CH.isRemotePresent(p.f_8906_.f_9742_); }
        catch (Throwable t) { return false; }
    }

    private static int ticks;

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Only END phases are counted, so one tick in ten passes; at 20 ticks per second that is
        // about 2 broadcasts per second.
        if (e.phase != TickEvent.Phase.END || ++ticks % 10 != 0) return;
        MinecraftServer srv = e.getServer();
        List<ServerPlayer> all = srv.m_6846_().m_11314_();
        // With a single player, each recipient's filtered list would be empty, so nothing is sent.
        if (all.size() < 2) return;
        List<Net.Pl> infos = new ArrayList<>(all.size());
        for (ServerPlayer p : all)
            infos.add(new Net.Pl(p.m_20148_(), p.m_36316_().getName(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    p.m_9236_().m_46472_().m_135782_().toString()));
        for (ServerPlayer r : all) {
            if (!hasMod(r)) continue;
            List<Net.Pl> others = new ArrayList<>(infos.size() - 1);
            for (Net.Pl i : infos) if (!i.id().equals(r.m_20148_())) others.add(i);
            Net.CH.send(PacketDistributor.PLAYER.with(() -> r), new Net.PlayersMsg(others));
        }
    }

    static void relay(ServerPlayer from, Net.ChunksMsg m) {
        if (from == null || m.list().isEmpty() || m.list().size() > 32) return;
        if (from.m_9236_().m_46472_() != Level.f_46428_) return;
        // One entry with a missing or wrongly sized array drops the whole message, not just that
        // entry.
        for (Net.Pix p : m.list()) if (p.rgb() == null || p.rgb().length != 768) return;
        for (ServerPlayer p : from.f_8924_.m_6846_().m_11314_()) {
            if (p == from) continue;
            if (p.m_9236_().m_46472_() != Level.f_46428_) continue;
            if (hasMod(p)) Net.CH.send(PacketDistributor.PLAYER.with(() -> p), m);
        }
    }

}
