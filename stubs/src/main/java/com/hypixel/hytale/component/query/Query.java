/*
 * Stand-in for the game server's Query: which entities a system is about.
 */
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;

import java.util.Arrays;

public interface Query<ECS_TYPE> {
    boolean test(Ref<ECS_TYPE> ref);

    /**
     * Matches the entities that carry every one of the given components.
     */
    @SafeVarargs
    static <ECS_TYPE> Query<ECS_TYPE> and(ComponentType<ECS_TYPE, ?>... types) {
        return ref -> Arrays.stream(types).allMatch(type -> ref.getStore().getComponent(ref, type) != null);
    }
}
