// Stand-in for Lost Cities: plain replacement with only the members the mod and the example use.
package mcjty.lostcities.api;

public interface ILostChunkInfo {
    boolean isCity();
    int getCityLevel();
    int getNumFloors();
    /** The building's type, or null where the chunk holds no building. */
    String getBuildingType();
}
