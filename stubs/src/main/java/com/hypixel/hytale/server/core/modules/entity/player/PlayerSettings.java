/*
 * Stand-in for the game server's PlayerSettings component. The stand-in's players have a hotbar
 * alone, so it holds no choice of where picked-up items go.
 */
package com.hypixel.hytale.server.core.modules.entity.player;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PlayerSettings {
    private static final ComponentType<EntityStore, PlayerSettings> COMPONENT_TYPE = new ComponentType<>("PlayerSettings", null);

    public static ComponentType<EntityStore, PlayerSettings> getComponentType() {
        return COMPONENT_TYPE;
    }
}
