/*
 * Stand-in for the game server's ChunkGrid, the chunk store's external data: the world, and the
 * loaded chunk columns and sections by their coordinates in sections.
 */
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.World;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChunkGrid {
    private final World world;
    final Map<List<Integer>, Ref<ChunkStore>> columns = new HashMap<>();
    final Map<List<Integer>, Ref<ChunkStore>> sections = new HashMap<>();

    ChunkGrid(World world) {
        this.world = world;
    }

    public World getWorld() {
        return this.world;
    }
}
