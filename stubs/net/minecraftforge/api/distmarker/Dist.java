// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
