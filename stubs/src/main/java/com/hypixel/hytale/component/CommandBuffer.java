/*
 * Stand-in for the game server's CommandBuffer: what systems and interactions are handed to reach
 * the store they run on. The stand-in reads straight from that store.
 */
package com.hypixel.hytale.component;

public class CommandBuffer<ECS_TYPE> implements ComponentAccessor<ECS_TYPE> {
    private final Store<ECS_TYPE> store;

    public CommandBuffer(Store<ECS_TYPE> store) {
        this.store = store;
    }

    public <T> T getComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type) {
        return this.store.getComponent(ref, type);
    }

    public <T> T getResource(ResourceType<ECS_TYPE, T> type) {
        return this.store.getResource(type);
    }
}
