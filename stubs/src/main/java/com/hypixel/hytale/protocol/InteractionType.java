/*
 * Stand-in for the game server's InteractionType: what started an interaction.
 */
package com.hypixel.hytale.protocol;

public enum InteractionType {
    Use
}
