/*
 * Stand-in for the game server's plug-in manifest, read from a plug-in's manifest.json.
 */
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonObject;

public class PluginManifest {
    private final String name;
    private final String version;
    private final String main;
    private final boolean includesAssetPack;

    public PluginManifest(JsonObject json) {
        this.name = json.get("Name").getAsString();
        this.version = json.get("Version").getAsString();
        this.main = json.get("Main").getAsString();
        this.includesAssetPack = json.has("IncludesAssetPack") && json.get("IncludesAssetPack").getAsBoolean();
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMain() {
        return this.main;
    }

    public boolean includesAssetPack() {
        return this.includesAssetPack;
    }
}
