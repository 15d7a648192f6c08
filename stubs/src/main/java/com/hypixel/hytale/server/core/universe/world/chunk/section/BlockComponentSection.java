/*
 * Stand-in for the game server's BlockComponentSection: the block entities of one section by
 * block index, and which of them need saving.
 */
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BlockComponentSection {
    private static final ComponentType<ChunkStore, BlockComponentSection> COMPONENT_TYPE = new ComponentType<>("BlockComponentSection", null);
    private final Map<Integer, Ref<ChunkStore>> references = new HashMap<>();
    private final Set<Integer> needsSaving = new HashSet<>();

    public static ComponentType<ChunkStore, BlockComponentSection> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref<ChunkStore> getBlockReference(int index) {
        return this.references.get(index);
    }

    public void setBlockReference(int index, Ref<ChunkStore> ref) {
        this.references.put(index, ref);
    }

    public void markBlockNeedsSaving(int index) {
        this.needsSaving.add(index);
    }

    public boolean needsSaving(int index) {
        return this.needsSaving.contains(index);
    }
}
