/*
 * Stand-in for the game server's RemoveReason. The stand-in removes no entities, so it names no
 * reason.
 */
package com.hypixel.hytale.component;

public enum RemoveReason {
}
