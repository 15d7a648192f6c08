/*
 * Stand-in for the game server's CooldownHandler. The stand-in keeps no cooldowns; an instance is
 * handed to each block interaction.
 */
package com.hypixel.hytale.server.core.modules.interaction.interaction;

public class CooldownHandler {
}
