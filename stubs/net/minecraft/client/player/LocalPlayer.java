// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(Level level, GameProfile profile) { super(level, profile); }

    /** Chat messages to the player print on standard output. */
    @Override public void m_213846_(Component message) { System.out.println(message.getString()); }
}
