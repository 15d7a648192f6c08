/*
 * Stand-in for the game server's EntityStore: the store of a world's entities, such as players.
 */
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.World;

public class EntityStore {
    private final Store<EntityStore> store;

    public EntityStore(World world) {
        this.store = new Store<>(new ComponentRegistry<>(), world);
    }

    public Store<EntityStore> getStore() {
        return this.store;
    }
}
