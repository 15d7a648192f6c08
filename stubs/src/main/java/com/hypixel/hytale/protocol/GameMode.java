/*
 * Stand-in for the game server's GameMode.
 */
package com.hypixel.hytale.protocol;

public enum GameMode {
    Adventure,
    Creative
}
