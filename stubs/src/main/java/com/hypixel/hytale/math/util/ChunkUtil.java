/*
 * Stand-in for the game server's ChunkUtil: world coordinates against 32-block chunk sections.
 * A block index packs the local x, y and z (each masked to 0..31) of a block in its section.
 */
package com.hypixel.hytale.math.util;

public final class ChunkUtil {
    public static final int SIZE = 32;
    public static final int SIZE_BLOCKS = SIZE * SIZE * SIZE;
    private static final int MASK = SIZE - 1;
    private static final int BITS = 5;

    private ChunkUtil() {
    }

    public static int indexBlock(int x, int y, int z) {
        return (y & MASK) << (2 * BITS) | (z & MASK) << BITS | (x & MASK);
    }

    public static int xFromIndex(int index) {
        return index & MASK;
    }

    public static int zFromIndex(int index) {
        return index >> BITS & MASK;
    }

    public static int yFromIndex(int index) {
        return index >> (2 * BITS) & MASK;
    }

    public static int chunkCoordinate(int worldCoord) {
        return worldCoord >> BITS;
    }

    public static int worldCoordFromLocalCoord(int chunkCoord, int localCoord) {
        return chunkCoord << BITS | localCoord;
    }
}
