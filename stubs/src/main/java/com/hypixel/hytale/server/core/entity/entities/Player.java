/*
 * Stand-in for the game server's Player component: the game mode, the hotbar and which hotbar slot
 * is held.
 */
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.inventory.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Player {
    private static final ComponentType<EntityStore, Player> COMPONENT_TYPE = new ComponentType<>("Player", null);
    private final GameMode gameMode;
    private final ItemContainer hotbar;
    private int heldSlot;

    public Player(GameMode gameMode, ItemContainer hotbar) {
        this.gameMode = gameMode;
        this.hotbar = hotbar;
    }

    public static ComponentType<EntityStore, Player> getComponentType() {
        return COMPONENT_TYPE;
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public ItemContainer getHotbar() {
        return this.hotbar;
    }

    public int getHeldSlot() {
        return this.heldSlot;
    }

    public void setHeldSlot(int heldSlot) {
        this.heldSlot = heldSlot;
    }
}
