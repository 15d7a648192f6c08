/*
 * Stand-in for the game server's Store: the entities of one kind (chunk data or world entities),
 * their components, the store's resources and its external data. Adding an entity tells each
 * matching RefSystem; a tick runs each EntityTickingSystem over every matching entity.
 */
package com.hypixel.hytale.component;

import com.google.gson.JsonObject;
import com.hypixel.hytale.component.system.QuerySystem;
import com.hypixel.hytale.component.system.RefSystem;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store<ECS_TYPE> implements ComponentAccessor<ECS_TYPE> {
    private final ComponentRegistry<ECS_TYPE> registry;
    private final Object externalData;
    private final List<Ref<ECS_TYPE>> entities = new ArrayList<>();
    private final Map<ResourceType<ECS_TYPE, ?>, Object> resources = new HashMap<>();

    public Store(ComponentRegistry<ECS_TYPE> registry, Object externalData) {
        this.registry = registry;
        this.externalData = externalData;
    }

    public Object getExternalData() {
        return this.externalData;
    }

    public Ref<ECS_TYPE> addEntity(Map<ComponentType<ECS_TYPE, ?>, Object> components) {
        Ref<ECS_TYPE> ref = new Ref<>(this);
        ref.components.putAll(components);
        this.entities.add(ref);
        CommandBuffer<ECS_TYPE> commandBuffer = new CommandBuffer<>(this);
        for (QuerySystem<ECS_TYPE> system : this.registry.getSystems()) {
            if (system instanceof RefSystem<ECS_TYPE> refSystem && system.getQuery().test(ref)) {
                refSystem.onEntityAdded(ref, AddReason.SPAWN, this, commandBuffer);
            }
        }
        return ref;
    }

    boolean holds(Ref<ECS_TYPE> ref) {
        return this.entities.contains(ref);
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type) {
        return (T) ref.components.get(type);
    }

    public <T> void addComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type, T component) {
        ref.components.put(type, component);
    }

    /**
     * A missing component is created from its codec's defaults.
     */
    @SuppressWarnings("unchecked")
    public <T> T ensureAndGetComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type) {
        return (T) ref.components.computeIfAbsent(type, key -> type.getCodec().decode(new JsonObject()));
    }

    @SuppressWarnings("unchecked")
    public <T> T getResource(ResourceType<ECS_TYPE, T> type) {
        return (T) this.resources.get(type);
    }

    public <T> void addResource(ResourceType<ECS_TYPE, T> type, T resource) {
        this.resources.put(type, resource);
    }

    public void tick(float dt) {
        CommandBuffer<ECS_TYPE> commandBuffer = new CommandBuffer<>(this);
        for (QuerySystem<ECS_TYPE> system : this.registry.getSystems()) {
            if (system instanceof EntityTickingSystem<ECS_TYPE> tickingSystem) {
                List<Ref<ECS_TYPE>> matching = this.entities.stream().filter(system.getQuery()::test).toList();
                ArchetypeChunk<ECS_TYPE> chunk = new ArchetypeChunk<>(matching);
                for (int index = 0; index < matching.size(); index++) {
                    tickingSystem.tick(dt, index, chunk, this, commandBuffer);
                }
            }
        }
    }
}
