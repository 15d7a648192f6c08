/*
 * Stand-in for the game server's Ref: one entity of a store, holding its components. It is valid
 * while its store holds it.
 */
package com.hypixel.hytale.component;

import java.util.HashMap;
import java.util.Map;

public class Ref<ECS_TYPE> {
    private final Store<ECS_TYPE> store;
    final Map<ComponentType<ECS_TYPE, ?>, Object> components = new HashMap<>();

    Ref(Store<ECS_TYPE> store) {
        this.store = store;
    }

    public Store<ECS_TYPE> getStore() {
        return this.store;
    }

    public boolean isValid() {
        return this.store.holds(this);
    }
}
