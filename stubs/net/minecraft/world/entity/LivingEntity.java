// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20;

    public LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    public void setHealth(float health) { this.health = health; }
    /**
     * Health only; Minecraft also checks removal.
     */
    @Override public boolean m_6084_() { return health > 0; }
}
