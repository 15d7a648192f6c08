/*
 * Stand-in for the game server's base of the systems that a store runs for the entities that
 * match their query.
 */
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.query.Query;

public abstract class QuerySystem<ECS_TYPE> {
    public abstract Query<ECS_TYPE> getQuery();
}
