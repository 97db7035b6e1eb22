/*
 * Places entities of each kind at fixed offsets east of the local player and ticks so the mod
 * collects them. It then draws EntityDots or PlayerMarkers onto a blank 640 × 360 canvas, centred
 * on the player at zoom 1, and reads one pixel per offset to get each entity's colour or its
 * absence. The vertical filter and the hostile and passive switches in Config are toggled between
 * rounds and restored at the end.
 */
package dev.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;
import example.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.Level;

/** Mob dots and other players' dots on the full map. */
class MobsTest {
    /**
     * The dot colours for hostile, passive and player markers, plus the canvas fill that means
     * nothing was drawn.
     */
    private static final int RED = 0xFFFF3030, GREEN = 0xFF35E45A, BLUE = 0xFF3B8CFF, NONE = 0xFF000000;

    /**
     * A LivingEntity that implements Enemy, which makes it the hostile case.
     */
    static final class Mob extends LivingEntity implements Enemy {
        Mob(Level l) { super(l, UUID.randomUUID()); }
    }

    private static <E extends Entity> E at(E e, double dx, double dy) {
        Minecraft mc = Minecraft.m_91087_();
        // Offsets apply to x and y only, so every entity shares the player's z and lands on the
        // canvas's centre row.
        e.setPos(mc.f_91074_.m_20185_() + dx, mc.f_91074_.m_20186_() + dy, mc.f_91074_.m_20189_());
        mc.f_91073_.entities.add(e);
        return e;
    }

    /** The colour at each offset east of the player on a full map drawn at zoom 1. */
    private static List<Integer> drawn(boolean players, int... dx) {
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = new GuiGraphics(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB));
        // The canvas is filled first so that an undrawn pixel reads NONE.
        g.m_280509_(0, 0, 640, 360, NONE);
        double px = mc.f_91074_.m_20185_(), pz = mc.f_91074_.m_20189_();
        // (320, 180) is the canvas centre where the player sits, and 1 is the zoom, so one block
        // maps to one pixel.
        if (players) PlayerMarkers.draw(g, 320, 180, 1, px, pz, 0, 0, 640, 360, false);
        else EntityDots.draw(g, 320, 180, 1, px, pz, 0, 0, 640, 360, false);
        return java.util.Arrays.stream(dx).map(d -> g.image().getRGB(320 + d, 180)).boxed().toList();
    }

    @Test
    void mobsBecomeRedOrGreenDotsWithinRangeAsTheSettingsAllow() throws Exception {
        Game g = Host.start();
        Level l = Minecraft.m_91087_().f_91073_;
        at(new Mob(l), 10, 0);
        at(new Animal(l, UUID.randomUUID()) { }, 20, 0);
        at(new WaterAnimal(l, UUID.randomUUID()) { }, 30, 0);
        at(new AmbientCreature(l, UUID.randomUUID()) { }, 40, 0);
        at(new AbstractVillager(l, UUID.randomUUID()) { }, 50, 0);
        at(new AbstractGolem(l, UUID.randomUUID()) { }, 60, 0);
        at(new Allay(l, UUID.randomUUID()), 70, 0);
        // The client player at 80 is not a mob; at 90 sits a dead mob, at 100 a plain Entity, at
        // 140 a mob out of range, and at 110 a mob raised 20 blocks.
        at(new AbstractClientPlayer(l, new GameProfile(UUID.randomUUID(), "P")), 80, 0);
        at(new Mob(l), 90, 0).setHealth(0);
        at(new Entity(l, UUID.randomUUID()), 100, 0);
        at(new Mob(l), 140, 0);
        at(new Mob(l), 110, 20);
        g.tick(4);
        int[] xs = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 140, 110};
        // With the defaults, only the hostile mob is red and the six passive kinds are green; the
        // player, the dead mob, the plain entity, the far mob and the raised mob draw nothing.
        assertEquals(List.of(RED, GREEN, GREEN, GREEN, GREEN, GREEN, GREEN, NONE, NONE, NONE, NONE, NONE), drawn(false, xs));
        // With the y filter off, the raised mob at 110 shows, and with passive off the animal at
        // 20 disappears.
        Config.yFilter = false;
        Config.showPassive = false;
        g.tick(4);
        assertEquals(List.of(RED, NONE, NONE, RED), drawn(false, 10, 20, 140, 110));
        Config.showHostile = false;
        Config.showPassive = true;
        g.tick(4);
        assertEquals(List.of(NONE, GREEN), drawn(false, 10, 20));
        // Restores the defaults so later tests see them.
        Config.showHostile = true;
        Config.yFilter = true;
    }

    @Test
    void otherPlayersComeFromTheServerOrElseFromTheLevel() throws Exception {
        Game g = Host.start();
        g.tick(1);
        Minecraft mc = Minecraft.m_91087_();
        // Near is only in the level's player list, 30 blocks east.
        mc.f_91073_.players.add(at(new AbstractClientPlayer(mc.f_91073_, new GameProfile(UUID.randomUUID(), "Near")), 30, 0));
        // The server list holds Far in the overworld at 60, Nether at 90 in another dimension, and
        // an entry with the local player's own UUID.
        PlayerMarkers.setRemote(List.of(new Net.Pl(UUID.randomUUID(), "Far", mc.f_91074_.m_20185_() + 60, 64, mc.f_91074_.m_20189_(), "minecraft:overworld"),
            new Net.Pl(UUID.randomUUID(), "Nether", mc.f_91074_.m_20185_() + 90, 64, mc.f_91074_.m_20189_(), "minecraft:the_nether"),
            new Net.Pl(mc.f_91074_.m_20148_(), "Me", mc.f_91074_.m_20185_(), 64, mc.f_91074_.m_20189_(), "minecraft:overworld")));
        // While the server list is fresh, only it is drawn: Far is blue, the level-only Near is
        // not, and the other-dimension entry and the player's own entry are skipped.
        assertEquals(List.of(NONE, BLUE, NONE, NONE), drawn(true, 30, 60, 90, 0));
        Field last = PlayerMarkers.class.getDeclaredField("lastRemote");
        last.setAccessible(true);
        // Setting lastRemote 4001 ms in the past makes the server list stale, so drawing falls
        // back to the level's players and only Near shows.
        last.set(null, System.currentTimeMillis() - 4001);
        assertEquals(List.of(BLUE, NONE, NONE), drawn(true, 30, 60, 0));
    }
}
