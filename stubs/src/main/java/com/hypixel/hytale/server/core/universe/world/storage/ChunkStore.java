/*
 * Stand-in for the game server's ChunkStore: the store of a world's chunk data. Each loaded
 * section is an entity with BlockSection, ChunkSection and BlockComponentSection; block entities
 * live here too. REGISTRY holds the chunk-store component types and systems.
 */
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.ChunkSection;

import java.util.List;
import java.util.Map;

public class ChunkStore {
    public static final ComponentRegistry<ChunkStore> REGISTRY = new ComponentRegistry<>();
    private final ChunkGrid grid;
    private final Store<ChunkStore> store;

    public ChunkStore(World world) {
        this.grid = new ChunkGrid(world);
        this.store = new Store<>(REGISTRY, this.grid);
    }

    public Store<ChunkStore> getStore() {
        return this.store;
    }

    /**
     * Null where no section is loaded.
     */
    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return this.grid.sections.get(List.of(ChunkUtil.chunkCoordinate(x), ChunkUtil.chunkCoordinate(y), ChunkUtil.chunkCoordinate(z)));
    }

    /**
     * Loads an empty section at the given coordinates in sections, with its chunk column.
     */
    public void loadSection(int x, int y, int z) {
        Ref<ChunkStore> column = this.grid.columns.computeIfAbsent(List.of(x, z), key -> this.store.addEntity(Map.of()));
        this.grid.sections.put(List.of(x, y, z), this.store.addEntity(Map.of(
                BlockSection.getComponentType(), new BlockSection(),
                ChunkSection.getComponentType(), new ChunkSection(column, x, y, z),
                BlockComponentSection.getComponentType(), new BlockComponentSection())));
    }
}
