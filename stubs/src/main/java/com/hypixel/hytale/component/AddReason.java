/*
 * Stand-in for the game server's AddReason: why an entity was added to a store.
 */
package com.hypixel.hytale.component;

public enum AddReason {
    SPAWN
}
