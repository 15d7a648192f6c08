/*
 * Stand-in for the game server's JavaPlugin: the base of a plug-in, with its manifest, the configs
 * it binds, and the registries it fills in setup and start.
 */
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.TypedCodecMap;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.ArrayList;
import java.util.List;

public abstract class JavaPlugin {
    private final JavaPluginInit init;
    private final List<Config<?>> configs = new ArrayList<>();
    private final CommandRegistry commandRegistry = new CommandRegistry();

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    public String getName() {
        return this.init.getManifest().getName();
    }

    public PluginManifest getManifest() {
        return this.init.getManifest();
    }

    /**
     * Binds <data folder>/<name>.json; the host loads it before setup.
     */
    protected <T> Config<T> withConfig(String name, BuilderCodec<T> codec) {
        Config<T> config = new Config<>(this.init.getDataDirectory().resolve(name + ".json"), codec);
        this.configs.add(config);
        return config;
    }

    List<Config<?>> getConfigs() {
        return this.configs;
    }

    public <T> TypedCodecMap<T> getCodecRegistry(TypedCodecMap<T> codec) {
        return codec;
    }

    public CommandRegistry getCommandRegistry() {
        return this.commandRegistry;
    }

    public ComponentRegistry<ChunkStore> getChunkStoreRegistry() {
        return ChunkStore.REGISTRY;
    }

    protected void setup() {
    }

    protected void start() {
    }
}
