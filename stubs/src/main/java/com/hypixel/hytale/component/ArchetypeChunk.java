/*
 * Stand-in for the game server's ArchetypeChunk: the entities that a ticking system matched, read
 * by their index in the chunk.
 */
package com.hypixel.hytale.component;

import java.util.List;

public class ArchetypeChunk<ECS_TYPE> {
    private final List<Ref<ECS_TYPE>> refs;

    ArchetypeChunk(List<Ref<ECS_TYPE>> refs) {
        this.refs = refs;
    }

    public <T> T getComponent(int index, ComponentType<ECS_TYPE, T> type) {
        Ref<ECS_TYPE> ref = this.refs.get(index);
        return ref.getStore().getComponent(ref, type);
    }
}
