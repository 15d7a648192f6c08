/*
 * Stand-in for the game server's Teleport component: where an entity is to be moved, with its new
 * body and head rotation.
 */
package com.hypixel.hytale.server.core.modules.entity.teleport;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

public class Teleport {
    private static final ComponentType<EntityStore, Teleport> COMPONENT_TYPE = new ComponentType<>("Teleport", null);
    private final Vector3d position;
    private final Rotation3f rotation;
    private final Rotation3f headRotation;

    private Teleport(Vector3d position, Rotation3f rotation, Rotation3f headRotation) {
        this.position = position;
        this.rotation = rotation;
        this.headRotation = headRotation;
    }

    public static Teleport createExact(Vector3d position, Rotation3f rotation, Rotation3f headRotation) {
        return new Teleport(position, rotation, headRotation);
    }

    public static ComponentType<EntityStore, Teleport> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Vector3d getPosition() {
        return this.position;
    }

    public Rotation3f getRotation() {
        return this.rotation;
    }

    public Rotation3f getHeadRotation() {
        return this.headRotation;
    }
}
