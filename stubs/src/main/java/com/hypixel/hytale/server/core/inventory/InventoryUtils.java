/*
 * Stand-in for the game server's InventoryUtils. The stand-in's players have a hotbar alone, so
 * every item is picked up into it.
 */
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class InventoryUtils {
    private InventoryUtils() {
    }

    public static ItemContainer getContainerForItemPickup(Ref<EntityStore> ref, Item item, PlayerSettings playerSettings,
            ComponentAccessor<EntityStore> componentAccessor) {
        return componentAccessor.getComponent(ref, Player.getComponentType()).getHotbar();
    }
}
