/*
 * Stand-in for the game server's item asset: an item id and its maximum durability, which is
 * above zero only for the stand-in's tools.
 */
package com.hypixel.hytale.server.core.inventory;

import java.util.Map;

public class Item {
    private static final Map<String, Double> MAX_DURABILITY = Map.of("Tool_Watering_Can", 100.0);
    private final String id;

    Item(String id) {
        this.id = id;
    }

    public double getMaxDurability() {
        return MAX_DURABILITY.getOrDefault(this.id, 0.0);
    }
}
