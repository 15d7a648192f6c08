/*
 * Stand-in for the game server's Rotation3f: pitch, yaw and roll in radians.
 */
package com.hypixel.hytale.math.vector;

public record Rotation3f(float pitch, float yaw, float roll) {
}
