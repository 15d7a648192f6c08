/*
 * Stand-in for the game server's InteractionContext: who runs an interaction, with which held item
 * and slot, on which block, and the state it ends in.
 */
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InteractionContext {
    private final Ref<EntityStore> entity;
    private final ItemStack heldItem;
    private final int heldItemSlot;
    private final BlockPosition targetBlock;
    private final State state = new State();

    public InteractionContext(Ref<EntityStore> entity, ItemStack heldItem, int heldItemSlot, BlockPosition targetBlock) {
        this.entity = entity;
        this.heldItem = heldItem;
        this.heldItemSlot = heldItemSlot;
        this.targetBlock = targetBlock;
    }

    public Ref<EntityStore> getEntity() {
        return this.entity;
    }

    public ItemStack getHeldItem() {
        return this.heldItem;
    }

    public int getHeldItemSlot() {
        return this.heldItemSlot;
    }

    public BlockPosition getTargetBlock() {
        return this.targetBlock;
    }

    public State getState() {
        return this.state;
    }

    public static class State {
        public InteractionState state = InteractionState.Finished;
    }
}
