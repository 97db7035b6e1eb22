/*
 * Samples living, non-player entities near the client every fourth tick into an immutable
 * snapshot, then draws that snapshot as outlined squares on the map or minimap. tick rebuilds the
 * list, filtering by horizontal distance, Y difference and the Config toggles. draw only reads the
 * latest snapshot and projects it through the origin, centre and zoom it is given, so dots stay at
 * their sampled positions until the next refresh.
 */
package dev.ralberel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/** Tiny live dots for nearby monsters (red) and passive mobs (green) on the map.
 *  Players are skipped here; nothing leaves the client. */
final class EntityDots {
    private EntityDots() {}

    private record Dot(double x, double z, boolean hostile) {}

    /**
     * This list is replaced whole rather than modified, so draw always iterates a complete list;
     * it is empty until the first refresh.
     */
    private static List<Dot> dots = List.of();
    private static int ticksUntilRefresh = 0;
    private static final int REFRESH_TICKS = 4;

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // Resetting the countdown to zero makes the first tick that has a world refresh at once.
        if (mc.f_91073_ == null || mc.f_91074_ == null) { dots = List.of(); ticksUntilRefresh = 0; return; }
        // The post-decrement countdown: after a refresh the counter is 3, so the next three ticks
        // return (3, 2, 1) and the fourth, at 0, refreshes again.
        if (ticksUntilRefresh-- > 0) return;
        ticksUntilRefresh = REFRESH_TICKS - 1;

        double px = mc.f_91074_.m_20185_(), py = mc.f_91074_.m_20186_(), pz = mc.f_91074_.m_20189_();
        // render distance in blocks (at least 2 chunks)
        double renderDistance = Math.max(2, mc.f_91066_.m_231984_().m_231551_()) * 16.0;
        // The squared distance is compared to avoid a square root, and only horizontally; for
        // example, 12 chunks gives 192 blocks, or 36864.
        double maxDistanceSq = renderDistance * renderDistance;
        boolean doFilterY = Config.yFilter;
        double yRangeBlocks = Config.yRange;

        List<Dot> fresh = new ArrayList<>();
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof LivingEntity living) || entity == mc.f_91074_ || !living.m_6084_()) continue;
            // Players get no dot here, whatever showPlayers is set to.
            if (entity instanceof Player) continue;
            double dx = entity.m_20185_() - px;
            double dz = entity.m_20189_() - pz;
            if (dx * dx + dz * dz > maxDistanceSq) continue;
            // With yRange 12, an entity 13 blocks above or below is skipped, while one at 12 is
            // kept.
            if (doFilterY && Math.abs(entity.m_20186_() - py) > yRangeBlocks) continue;
            // Enemy is tested first; living entities that fall into neither group get no dot.
            if (entity instanceof Enemy) {
                if (Config.showHostile) fresh.add(new Dot(entity.m_20185_(), entity.m_20189_(), true));
            } else if (entity instanceof Animal || entity instanceof WaterAnimal
                    || entity instanceof AmbientCreature || entity instanceof AbstractVillager
                    || entity instanceof AbstractGolem || entity instanceof Allay) {
                // villagers, golems and allays count as passive (green) too
                if (Config.showPassive) fresh.add(new Dot(entity.m_20185_(), entity.m_20189_(), false));
            }
        }
        dots = List.copyOf(fresh);
    }

    static void draw(GuiGraphics g, double ox, double oz, double zoom, double cx, double cz,
                            int x0, int y0, int w, int h, boolean mini) {
        // dot size follows zoom (capped at the base size), never below 2px
        int base = mini ? Math.max(2, Config.entityDot - 1) : Config.entityDot;
        // The size example: on the minimap with entityDot 4, base is 3; zoom 0.75 gives mult 0.5,
        // so the size is round(1.5) = 2.
        double mult = Math.max(0.25, Math.min(1.0, zoom / (mini ? 1.5 : 1.0))); // never below a quarter of the base
        int size = Math.max(2, (int) Math.round(base * mult));
        // For an odd size, the square runs from sx - half to sx - half + size and so reaches one
        // pixel further right and down.
        int half = size / 2;
        for (Dot dot : dots) {
            // Screen position is origin + (world - centre) * zoom; for example, ox 100, dot.x 110,
            // cx 100 and zoom 2 give 120.
            int sx = (int) Math.round(ox + (dot.x - cx) * zoom);
            int sy = (int) Math.round(oz + (dot.z - cz) * zoom);
            // Only dots lying wholly outside the x0..x0+w by y0..y0+h box are skipped; dots that
            // overlap its edge are still drawn, and no clipping is done here.
            if (sx + half < x0 || sx - half >= x0 + w || sy + half < y0 || sy - half >= y0 + h) continue;
            int inner = dot.hostile ? 0xFFFF3030 : 0xFF35E45A;
            // 1px black outline, then the coloured dot inside it
            g.m_280509_(sx - half - 1, sy - half - 1, sx - half + size + 1, sy - half + size + 1, 0xFF000000);
            g.m_280509_(sx - half, sy - half, sx - half + size, sy - half + size, inner);
        }
    }
}
