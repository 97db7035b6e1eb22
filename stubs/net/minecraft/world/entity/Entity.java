// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid;
    private Level level;
    private double x, y, z;
    private float yRot;

    public Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public UUID m_20148_() { return uuid; }
    public ChunkPos m_146902_() { return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }
    public float m_146908_() { return yRot; }
    /**
     * Always true in this stub. In Minecraft an entity stops being alive once it is removed from
     * its level.
     */
    public boolean m_6084_() { return true; }
    public Level m_9236_() { return level; }
    public void m_213846_(Component message) {}
}
