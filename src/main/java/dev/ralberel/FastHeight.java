package dev.ralberel;

import java.lang.reflect.Method;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Fast surface Y from Minecraft's own density functions.
 *
 * A coarse binary search on the preliminary surface density gives an
 * estimate; the final density is then bracketed around it in coarse steps
 * and bisected to the block.
 *
 * When C2ME exposes the original noise router, that router is used instead
 * of the one on the random state.
 */
final class FastHeight {
    /** density above which the preliminary surface counts as terrain */
    private static final double PRELIM_THRESHOLD = 0.390625;

    /**
     * Resolved once per class load; null means the C2ME accessor is absent and of() keeps the
     * random state's router.
     */
    private static final Method ORIGINAL = originalAccessor();

    private final DensityFunction prelim;
    private final DensityFunction fin;
    private final int minY;
    private final int maxY;

    private FastHeight(NoiseRouter router, int minY, int maxY) {
        this.prelim = router.f_209390_();
        this.fin = router.f_209391_();
        this.minY = minY;
        this.maxY = maxY;
    }

    /** Builds from the random state's router, or C2ME's original router when it is available. */
    static FastHeight of(RandomState randomState, int minY, int maxY) {
        NoiseRouter router = randomState.m_224578_();
        if (ORIGINAL != null) {
            try {
                // Any failure or non-router result leaves the random state's router in place.
                if (ORIGINAL.invoke(router) instanceof NoiseRouter original) {
                    router = original;
                }
            } catch (Throwable ignored) {}
        }
        return new FastHeight(router, minY, maxY);
    }

    private static Method originalAccessor() {
        try {
            // only present when C2ME is installed
            return NoiseRouter.class.getMethod("c2me$getOriginalNoiseRouter");
        } catch (Throwable t) {
            return null;
        }
    }

    private static DensityFunction.FunctionContext at(int x, int y, int z) {
        return new DensityFunction.SinglePointContext(x, y, z);
    }

    /** top block Y of the column at (x, z) */
    int surface(int x, int z) {
        // bracket where the terrain might be
        int lo = minY, hi = maxY;
        // Stops once the bracket is 8 blocks or less, so est sits at most 8 below the preliminary
        // crossing; this assumes density falls with height.
        while (hi - lo > 8) {
            int mid = (lo + hi) >> 1;
            if (prelim.m_207386_(at(x, mid, z)) > PRELIM_THRESHOLD) lo = mid; else hi = mid;
        }
        int est = lo;
        // climb while the final density is still solid above est
        int y = Math.min(maxY - 1, est + 16);
        int guard = 0;
        // At most 24 steps of 8, about 192 blocks of climb, before giving up on reaching air.
        while (y < maxY - 1 && fin.m_207386_(at(x, y, z)) > 0.0 && guard++ < 24) {
            y = Math.min(maxY - 1, y + 8);
        }
        int air = y;
        // find solid: from here, down to est - 48 if need be
        int floor = Math.max(minY, est - 48);
        int solid = Integer.MIN_VALUE;
        // Steps of 4 keep the scan cheap; air tracks the last non-solid sample above the first
        // solid hit.
        for (int yy = y; yy >= floor; yy -= 4) {
            if (fin.m_207386_(at(x, yy, z)) > 0.0) { solid = yy; break; }
            air = yy;
        }
        // No solid sample at all falls back to the preliminary estimate, clamped to minY.
        if (solid == Integer.MIN_VALUE) return Math.max(minY, est);
        // Holds when the first sample was already solid, so no air sample lies above it.
        if (air <= solid) return solid;
        // bisect the sign change to the block
        while (air - solid > 1) {
            // The sign change lies between solid and air; the loop ends with them adjacent and
            // solid as the top block.
            int mid = (air + solid) >> 1;
            if (fin.m_207386_(at(x, mid, z)) > 0.0) solid = mid; else air = mid;
        }
        return solid;
    }
}
