/*
 * Stand-in for the game server's BlockTickStrategy: what a visit to a ticking block answers.
 */
package com.hypixel.hytale.server.core.asset.type.blocktick;

public enum BlockTickStrategy {
    CONTINUE,
    IGNORED
}
