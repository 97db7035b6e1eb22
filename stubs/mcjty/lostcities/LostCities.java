// Stand-in for Lost Cities: plain replacement with only the members the mod and the example use.
package mcjty.lostcities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcjty.lostcities.api.ILostCityInformation;
import mcjty.lostcities.api.ILostChunkInfo;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Present but inactive until the example's --lostcities installs it. */
public class LostCities {
    public static LostCities lostCitiesImp;

    private final Map<Long, ILostCityInformation> infos = new ConcurrentHashMap<>();

    /** The city layout of the level's seed; none outside a server level. */
    public ILostCityInformation getLostInfo(Level level) {
        if (!(level instanceof ServerLevel sl)) return null;
        return infos.computeIfAbsent(sl.m_7328_(), seed -> new ILostCityInformation() {
            @Override public ILostChunkInfo getChunkInfo(int cx, int cz) { return BuildingInfo.of(seed, cx, cz); }
            @Override public int getRealHeight(int level) { return 65 + level * 6; }
        });
    }
}
