/*
 * Stand-in for the game server's TeleportHistory component: the places a player was teleported
 * from, oldest first.
 */
package com.hypixel.hytale.builtin.teleport.components;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public class TeleportHistory {
    private static final ComponentType<EntityStore, TeleportHistory> COMPONENT_TYPE =
            new ComponentType<>("TeleportHistory", BuilderCodec.builder(TeleportHistory.class, TeleportHistory::new).build());
    private final List<Entry> entries = new ArrayList<>();

    public static ComponentType<EntityStore, TeleportHistory> getComponentType() {
        return COMPONENT_TYPE;
    }

    public void append(World world, Vector3d position, Rotation3f rotation, String description) {
        this.entries.add(new Entry(world, position, rotation, description));
    }

    public List<Entry> getEntries() {
        return this.entries;
    }

    public record Entry(World world, Vector3d position, Rotation3f rotation, String description) {
    }
}
