/*
 * Stand-in for the game server's registry of one store type: component types by id, with their
 * codecs, and the systems that run on stores of that type.
 */
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.system.QuerySystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentRegistry<ECS_TYPE> {
    private final Map<String, ComponentType<ECS_TYPE, ?>> components = new HashMap<>();
    private final List<QuerySystem<ECS_TYPE>> systems = new ArrayList<>();

    public <T> ComponentType<ECS_TYPE, T> registerComponent(Class<T> type, String id, BuilderCodec<T> codec) {
        ComponentType<ECS_TYPE, T> componentType = new ComponentType<>(id, codec);
        this.components.put(id, componentType);
        return componentType;
    }

    public void registerSystem(QuerySystem<ECS_TYPE> system) {
        this.systems.add(system);
    }

    public ComponentType<ECS_TYPE, ?> getComponentType(String id) {
        return this.components.get(id);
    }

    public List<QuerySystem<ECS_TYPE>> getSystems() {
        return this.systems;
    }
}
