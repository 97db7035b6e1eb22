/*
 * Connects client-side Forge events to the map modules. On the END phase of each client tick it
 * calls ModBus, ClientNet, EntityDots, RealChunkMapper and Scanner in that fixed order. On logout
 * it saves MapStore and then resets the scanner, the network outbox and the player markers. It
 * also registers the client-only "atlas" command tree, whose subcommands change static fields on
 * Scanner, Structures and Config and report back through msg.
 */
package dev.ralberel;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ralberel", value = Dist.CLIENT)
public final class ClientHooks {
    private ClientHooks() {}

    /**
     * Hands the chat line to mc.execute, so callers off the client thread can use it safely; the
     * f_91074_ null check runs only when the task executes, and the text is dropped if it is null
     * then.
     */
    static void msg(String s) {
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            if (mc.f_91074_ != null) mc.f_91074_.m_213846_(Component.m_237113_("[Map] " + s));
        });
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // ClientTickEvent fires in both a START and an END phase, so this filter makes each module
        // advance exactly once per game tick.
        if (e.phase != TickEvent.Phase.END) return;
        ModBus.clientTick();
        ClientNet.tick();
        EntityDots.tick();
        RealChunkMapper.tick();
        Scanner.tick();
    }

    @SubscribeEvent
    public static void leave(ClientPlayerNetworkEvent.LoggingOut e) {
        // The save comes before the resets; ClientNet.reset then empties its outbox, so batches
        // queued for this server are never sent to the next one.
        MapStore.save(true);
        Scanner.reset();
        ClientNet.reset();
        PlayerMarkers.reset();
    }

    @SubscribeEvent
    public static void cmds(RegisterClientCommandsEvent e) {
        // Each executes callback returns 1, Brigadier's success count; numeric arguments are
        // range-checked by IntegerArgumentType before any callback runs.
        e.getDispatcher().register(
            Commands.m_82127_("atlas")
                .then(Commands.m_82127_("radius").then(Commands.m_82129_("chunks", IntegerArgumentType.integer(8, 512))
                        .executes(c -> {
                            // The 8..512 bound on the argument is the only limit applied to
                            // Scanner.radius here.
                            Scanner.radius = IntegerArgumentType.getInteger(c, "chunks");
                            msg("radius " + Scanner.radius + " chunks");
                            return 1;
                        })))
                .then(Commands.m_82127_("step").then(Commands.m_82129_("blocks", IntegerArgumentType.integer(4, 16))
                        .executes(c -> {
                            int v = IntegerArgumentType.getInteger(c, "blocks");
                            // The snapping example: 4 stays 4, 5 to 8 become 8, and 9 to 16 become
                            // 16, so an input of 6 gives 8 and 12 gives 16.
                            Scanner.step = v <= 4 ? 4 : (v <= 8 ? 8 : 16); // snap to 4, 8 or 16
                            msg("lattice step " + Scanner.step + " (applies to newly scanned chunks)");
                            return 1;
                        })))
                .then(Commands.m_82127_("clear").executes(c -> {
                    Scanner.wipe();
                    msg("cleared (saved map deleted), rescanning");
                    return 1;
                }))
                .then(Commands.m_82127_("status").executes(c -> {
                    msg("chunks " + MapData.chunks + ", queue " + Scanner.pending()
                            + ", radius " + Scanner.radius + ", step " + Scanner.step
                            + ", structures " + Structures.found);
                    return 1;
                }))
                .then(Commands.m_82127_("structures").executes(c -> {
                    Structures.enabled = !Structures.enabled;
                    // Each toggle also calls Scanner.wipe, just as clear does, so the reply always
                    // says the map is rescanning.
                    Scanner.wipe();
                    msg("structures " + (Structures.enabled ? "on" : "off") + ", rescanning");
                    return 1;
                }))
                .then(Commands.m_82127_("minimap")
                        .executes(c -> {
                            // The bare "minimap" literal flips the flag, while "on" and "off" set
                            // it outright; every variant calls Config.save at once, which rewrites
                            // the whole properties file.
                            Config.minimap = !Config.minimap;
                            Config.save();
                            msg("minimap " + (Config.minimap ? "on" : "off"));
                            return 1;
                        })
                        .then(Commands.m_82127_("on").executes(c -> {
                            Config.minimap = true; Config.save(); msg("minimap on"); return 1; }))
                        .then(Commands.m_82127_("off").executes(c -> {
                            Config.minimap = false; Config.save(); msg("minimap off"); return 1; }))
                        .then(Commands.m_82127_("size")
                                .then(Commands.m_82129_("pixels", IntegerArgumentType.integer(64, 256))
                                .executes(c -> {
                                    // The 64..256 argument range matches the clamp that
                                    // Config.load applies, so a value set here survives a reload
                                    // unchanged.
                                    Config.minimapSize = IntegerArgumentType.getInteger(c, "pixels");
                                    Config.save();
                                    msg("minimap size " + Config.minimapSize + " pixels");
                                    return 1;
                                })))
                        .then(Commands.m_82127_("zoom").then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 20))
                                .executes(c -> {
                                    int z = IntegerArgumentType.getInteger(c, "level");
                                    // The 1..20 range is the same one that Config.load clamps to,
                                    // so 1 is the closest zoom and 20 the farthest.
                                    Config.zoomLevel = z;
                                    Config.save();
                                    msg("minimap zoom level " + z + "/20 (1=in, 20=out)");
                                    return 1;
                                }))))
        );
    }
}
