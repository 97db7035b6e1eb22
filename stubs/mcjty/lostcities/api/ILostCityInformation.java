// Stand-in for Lost Cities: plain replacement with only the members the mod and the example use.
package mcjty.lostcities.api;

public interface ILostCityInformation {
    ILostChunkInfo getChunkInfo(int chunkX, int chunkZ);

    /** The Y of a city level. */
    int getRealHeight(int level);
}
