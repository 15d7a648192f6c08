/*
 * Stand-in for the game server's RelativeFloat, a command's angle argument: absolute, or relative
 * to the current angle.
 */
package com.hypixel.hytale.server.core.command.system.arguments.types;

public class RelativeFloat {
    private final float value;
    private final boolean relative;

    public RelativeFloat(float value, boolean relative) {
        this.value = value;
        this.relative = relative;
    }

    public float resolve(float current) {
        return this.relative ? current + this.value : this.value;
    }
}
