/*
 * Stand-in for the game server's ChunkSection: a section's coordinates in sections and the entity
 * of the chunk column that it belongs to.
 */
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class ChunkSection {
    private static final ComponentType<ChunkStore, ChunkSection> COMPONENT_TYPE = new ComponentType<>("ChunkSection", null);
    private final Ref<ChunkStore> chunkColumnReference;
    private final int x;
    private final int y;
    private final int z;

    public ChunkSection(Ref<ChunkStore> chunkColumnReference, int x, int y, int z) {
        this.chunkColumnReference = chunkColumnReference;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static ComponentType<ChunkStore, ChunkSection> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref<ChunkStore> getChunkColumnReference() {
        return this.chunkColumnReference;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }
}
