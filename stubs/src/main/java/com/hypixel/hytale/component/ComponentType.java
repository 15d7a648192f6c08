/*
 * Stand-in for the game server's ComponentType: the key under which a component kind is stored on
 * entities, with its id and, for saved components, the codec that reads and writes it.
 */
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.builder.BuilderCodec;

public class ComponentType<ECS_TYPE, T> {
    private final String id;
    private final BuilderCodec<T> codec;

    public ComponentType(String id, BuilderCodec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public String getId() {
        return this.id;
    }

    public BuilderCodec<T> getCodec() {
        return this.codec;
    }
}
