/*
 * Stand-in for the game server's EntityTickingSystem: ticked once for every matching entity on each
 * tick of its store.
 */
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.QuerySystem;

public abstract class EntityTickingSystem<ECS_TYPE> extends QuerySystem<ECS_TYPE> {
    public abstract void tick(float dt, int index, ArchetypeChunk<ECS_TYPE> archetypeChunk, Store<ECS_TYPE> store, CommandBuffer<ECS_TYPE> commandBuffer);
}
