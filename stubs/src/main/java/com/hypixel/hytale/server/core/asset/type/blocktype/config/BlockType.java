/*
 * Stand-in for the game server's BlockType: a kind of block by name and numeric id, with its JSON
 * definition (the block entity components it declares, its interactions, whether it is a ripe
 * crop). The asset map holds the stand-in's vanilla kinds and those that asset packs register.
 */
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.builtin.adventure.farming.states.TilledSoilBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockType {
    public static final String EMPTY = "Empty";
    public static final String TILLED_SOIL = "Soil_Tilled";
    public static final String RIPE_CROP = "Crop_Wheat_Ripe";
    private static final AssetMap ASSET_MAP = new AssetMap();

    static {
        ASSET_MAP.register(EMPTY, new JsonObject());
        ASSET_MAP.register(TILLED_SOIL, JsonParser.parseString("{\"BlockEntity\": {\"Components\": {\""
                + TilledSoilBlock.getComponentType().getId() + "\": {}}}}").getAsJsonObject());
        ASSET_MAP.register(RIPE_CROP, JsonParser.parseString("{\"Harvestable\": true}").getAsJsonObject());
    }

    private final String id;
    private final int index;
    private final JsonObject definition;

    private BlockType(String id, int index, JsonObject definition) {
        this.id = id;
        this.index = index;
        this.definition = definition;
    }

    public static AssetMap getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The block entity components that this type declares, by component id, each with the JSON
     * that its codec decodes.
     */
    public JsonObject getComponents() {
        JsonObject blockEntity = this.definition.getAsJsonObject("BlockEntity");
        return blockEntity == null ? new JsonObject() : blockEntity.getAsJsonObject("Components");
    }

    public JsonArray getInteractions(String interactionType) {
        JsonObject interactions = this.definition.getAsJsonObject("Interactions");
        if (interactions == null || !interactions.has(interactionType)) return new JsonArray();
        return interactions.getAsJsonObject(interactionType).getAsJsonArray("Interactions");
    }

    public boolean isHarvestable() {
        return this.definition.has("Harvestable") && this.definition.get("Harvestable").getAsBoolean();
    }

    public static class AssetMap {
        private final List<BlockType> byIndex = new ArrayList<>();
        private final Map<String, BlockType> byId = new HashMap<>();

        public BlockType getAsset(int index) {
            return index >= 0 && index < this.byIndex.size() ? this.byIndex.get(index) : null;
        }

        public int getIndex(String id) {
            BlockType blockType = this.byId.get(id);
            if (blockType == null) throw new IllegalArgumentException("Unknown block type " + id);
            return blockType.index;
        }

        public void register(String id, JsonObject definition) {
            BlockType blockType = new BlockType(id, this.byIndex.size(), definition);
            this.byIndex.add(blockType);
            this.byId.put(id, blockType);
        }
    }
}
