/*
 * Stand-in for the game server's ItemStack: an unchangeable stack of one item, with quantity,
 * metadata and durability. A new stack is at its item's full durability.
 */
package com.hypixel.hytale.server.core.inventory;

import com.google.gson.JsonObject;

public class ItemStack {
    private final String itemId;
    private final int quantity;
    private final double durability;
    private final JsonObject metadata;

    public ItemStack(String itemId, int quantity, JsonObject metadata) {
        this(itemId, quantity, new Item(itemId).getMaxDurability(), metadata);
    }

    private ItemStack(String itemId, int quantity, double durability, JsonObject metadata) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.durability = durability;
        this.metadata = metadata;
    }

    public String getItemId() {
        return this.itemId;
    }

    public Item getItem() {
        return new Item(this.itemId);
    }

    public int getQuantity() {
        return this.quantity;
    }

    public JsonObject getMetadata() {
        return this.metadata;
    }

    public double getDurability() {
        return this.durability;
    }

    public double getMaxDurability() {
        return this.getItem().getMaxDurability();
    }

    /**
     * Null for a quantity of zero or less: no stack is left.
     */
    public ItemStack withQuantity(int quantity) {
        return quantity <= 0 ? null : new ItemStack(this.itemId, quantity, this.durability, this.metadata);
    }

    public ItemStack withDurability(double durability) {
        return new ItemStack(this.itemId, this.quantity, Math.max(0, Math.min(durability, this.getMaxDurability())), this.metadata);
    }
}
