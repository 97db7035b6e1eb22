package dev.ralberel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraftforge.fml.common.Mod;

/** The class Forge starts: registers the network channel's messages. */
@Mod("ralberel")
public final class RalbeRel {
    /**
     * Logger shared by the mod's classes under the mod id.
     */
    static final Logger LOG = LoggerFactory.getLogger("ralberel");

    public RalbeRel() {
        Net.init();
    }
}
