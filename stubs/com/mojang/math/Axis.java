// Stand-in for the host (Minecraft 1.20.1): plain replacement with only the members the mod and the example use.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis f_252403_ = deg -> new Quaternionf().rotationZ((float) Math.toRadians(deg));

    Quaternionf m_252977_(float degrees);
}
