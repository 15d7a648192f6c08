/*
 * Stand-in for the game server's RefSystem: told of each entity added to its store that matches
 * its query.
 */
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;

public abstract class RefSystem<ECS_TYPE> extends QuerySystem<ECS_TYPE> {
    public abstract void onEntityAdded(Ref<ECS_TYPE> ref, AddReason reason, Store<ECS_TYPE> store, CommandBuffer<ECS_TYPE> commandBuffer);
}
