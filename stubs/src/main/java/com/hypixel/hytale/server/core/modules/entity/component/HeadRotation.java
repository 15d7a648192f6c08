/*
 * Stand-in for the game server's HeadRotation component.
 */
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class HeadRotation {
    private static final ComponentType<EntityStore, HeadRotation> COMPONENT_TYPE = new ComponentType<>("HeadRotation", null);
    private final Rotation3f rotation;

    public HeadRotation(Rotation3f rotation) {
        this.rotation = rotation;
    }

    public static ComponentType<EntityStore, HeadRotation> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Rotation3f getRotation() {
        return this.rotation;
    }
}
