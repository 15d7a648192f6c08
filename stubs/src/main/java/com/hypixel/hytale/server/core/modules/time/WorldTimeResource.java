/*
 * Stand-in for the game server's WorldTimeResource: a world's game time, which the host moves on.
 */
package com.hypixel.hytale.server.core.modules.time;

import com.hypixel.hytale.component.ResourceType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.time.Duration;
import java.time.Instant;

public class WorldTimeResource {
    private static final ResourceType<EntityStore, WorldTimeResource> RESOURCE_TYPE = new ResourceType<>();
    private Instant gameTime = Instant.EPOCH;

    public static ResourceType<EntityStore, WorldTimeResource> getResourceType() {
        return RESOURCE_TYPE;
    }

    public Instant getGameTime() {
        return this.gameTime;
    }

    public void advance(Duration duration) {
        this.gameTime = this.gameTime.plus(duration);
    }
}
