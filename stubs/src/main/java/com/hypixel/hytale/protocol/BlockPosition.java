/*
 * Stand-in for the game server's BlockPosition: a block's world coordinates.
 */
package com.hypixel.hytale.protocol;

public class BlockPosition {
    public final int x;
    public final int y;
    public final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
