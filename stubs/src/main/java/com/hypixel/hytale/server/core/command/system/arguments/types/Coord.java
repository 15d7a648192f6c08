/*
 * Stand-in for the game server's Coord, a command's coordinate argument: an absolute value, or one
 * relative to the current coordinate. The host's two other modes (the last two flags) are not in
 * the stand-in.
 */
package com.hypixel.hytale.server.core.command.system.arguments.types;

import com.hypixel.hytale.server.core.universe.world.World;

public class Coord {
    private final double value;
    private final boolean relative;

    public Coord(double value, boolean relative, boolean secondMode, boolean thirdMode) {
        if (secondMode || thirdMode) throw new UnsupportedOperationException("The stand-in resolves absolute and relative coordinates only");
        this.value = value;
        this.relative = relative;
    }

    public double resolveXZ(double current) {
        return this.relative ? current + this.value : this.value;
    }

    public double resolveYAtWorldCoords(double current, World world, double x, double z) {
        return this.relative ? current + this.value : this.value;
    }
}
