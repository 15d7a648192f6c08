/*
 * Wires the farming features into the server. The constructor binds the GKFarmConfig file. setup
 * publishes the static instance, saves the config, and registers the interaction codecs, the
 * command and the two block components. start then registers the sprinkler and harvester systems.
 * Other classes reach this state through the static get() and getConfig(), so they depend on this
 * order of calls.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

public class Plugin extends JavaPlugin {
    protected static Plugin instance;
    /**
     * Static and assigned in the constructor, so getConfig works even before setup has run.
     */
    protected static Config<GKFarmConfig> config;

    public static Plugin get() {
        // Returns null until setup runs.
        return instance;
    }

    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();
    private ComponentType<ChunkStore, SprinklerBlock> sprinklerBlockComponentType;
    private ComponentType<ChunkStore, HarvesterBlock> harvesterBlockComponentType;

    public Plugin(@Nonnull JavaPluginInit init) {
        super(init);
        config = this.withConfig("GKFarmConfig", GKFarmConfig.CODEC);
        LOGGER.atInfo().log("Hello from " + this.getName() + " version " + this.getManifest().getVersion().toString());
    }

    @Override
    protected void setup() {
        // Must be set before the component registrations below, because reading
        // HarvesterBlock.CODEC initializes HarvesterBlock, whose static CONFIG calls Plugin.get().
        instance = this;
        config.save();
        LOGGER.atInfo().log("Setting up plugin " + this.getName());

        // "Sprinkler" and "Harvester" are the ids that these interaction types are registered
        // under in the Interaction codec registry.
        this.getCodecRegistry(Interaction.CODEC)
                .register("Sprinkler", SprinklerInteraction.class, SprinklerInteraction.CODEC)
                .register("Harvester", HarvesterInteraction.class, HarvesterInteraction.CODEC);

        this.getCommandRegistry().registerCommand(new Command(this.getName(), this.getManifest().getVersion().toString()));


        this.sprinklerBlockComponentType = this.getChunkStoreRegistry().registerComponent(
                SprinklerBlock.class,
                "SprinklerBlock",
                SprinklerBlock.CODEC
        );

        // HarvesterBlock.getComponentType and HarvesterInitializer's query read this type back
        // through get().
        this.harvesterBlockComponentType = this.getChunkStoreRegistry().registerComponent(
                HarvesterBlock.class,
                "HarvesterBlock",
                HarvesterBlock.CODEC
        );
        LOGGER.atInfo().log("Setting up complete " + this.getName());
    }

    @Override
    protected void start() {
        // Systems are registered here, after setup has filled the component type fields that
        // HarvesterInitializer.getQuery reads.
        this.getChunkStoreRegistry().registerSystem(new SprinklerSystem());
        this.getChunkStoreRegistry().registerSystem(new SprinklerInitializer());

        this.getChunkStoreRegistry().registerSystem(new HarvesterSystem());
        this.getChunkStoreRegistry().registerSystem(new HarvesterInitializer());
    }

    @NonNullDecl
    public String getName() {
        return "GoldenKittensFarming";
    }

    public HytaleLogger getHytaleLogger() {
        return LOGGER;
    }

    public Config<GKFarmConfig> getConfig() {return config;}

    public ComponentType<ChunkStore, SprinklerBlock> getSprinklerBlockComponentType() {
        return this.sprinklerBlockComponentType;
    }

    public ComponentType<ChunkStore, HarvesterBlock> getHarvesterBlockComponentType() {
        return this.harvesterBlockComponentType;
    }
}
