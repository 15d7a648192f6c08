/*
 * Stand-in for the game server's item container: a fixed number of slots, each empty (null) or
 * holding a stack.
 */
package com.hypixel.hytale.server.core.inventory;

public class ItemContainer {
    private final ItemStack[] slots;

    public ItemContainer(ItemStack... slots) {
        this.slots = slots.clone();
    }

    public ItemStack getItemStack(int slot) {
        return this.slots[slot];
    }

    public void removeItemStackFromSlot(short slot) {
        this.slots[slot] = null;
    }

    /**
     * Replaces the slot's stack only while it still is the expected one.
     */
    public void replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement) {
        if (this.slots[slot] == expected) this.slots[slot] = replacement;
    }
}
