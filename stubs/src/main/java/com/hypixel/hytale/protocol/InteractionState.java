/*
 * Stand-in for the game server's InteractionState: how a run interaction ended.
 */
package com.hypixel.hytale.protocol;

public enum InteractionState {
    Finished,
    Failed
}
