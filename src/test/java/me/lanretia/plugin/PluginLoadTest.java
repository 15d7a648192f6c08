/*
 * Tests jobs 1 and 9: what loading and starting the plug-in through the stand-in host's loader
 * registers, writes and logs, and the answer of the command it registers.
 */
package me.lanretia.plugin;

import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.block.BlockEntity;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.PluginLoader;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginLoadTest {
    /**
     * The logger name matches the fully qualified name of the Plugin class, so the handler sees
     * the messages the plugin logs under that name.
     */
    private static final Logger PLUGIN_LOG = Logger.getLogger("me.lanretia.plugin.Plugin");
    private static final List<String> LOGGED = new ArrayList<>();
    private static Path data;
    private static JavaPlugin plugin;

    @BeforeAll
    static void load(@TempDir Path folder) throws Exception {
        // The handler is attached before PluginLoader.load; otherwise the messages logged while
        // loading and setting up would be missed.
        PLUGIN_LOG.addHandler(new Handler() {
            public void publish(LogRecord record) {
                LOGGED.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        data = folder;
        plugin = PluginLoader.load(folder);
    }

    @Test
    void loadingRegistersTheMachinesAndWritesTheDefaultSettings() throws Exception {
        // Plugin.get() is expected to return the very instance the loader created.
        assertSame(plugin, Plugin.get());
        assertInstanceOf(SprinklerInteraction.class, Interaction.CODEC.decode(JsonParser.parseString("{Type: Sprinkler}").getAsJsonObject()));
        assertInstanceOf(HarvesterInteraction.class, Interaction.CODEC.decode(JsonParser.parseString("{Type: Harvester}").getAsJsonObject()));
        assertSame(Plugin.get().getSprinklerBlockComponentType(), ChunkStore.REGISTRY.getComponentType("SprinklerBlock"));
        assertSame(Plugin.get().getHarvesterBlockComponentType(), ChunkStore.REGISTRY.getComponentType("HarvesterBlock"));
        // The systems are expected to be registered exactly in this order, each machine's system
        // before its initializer, sprinkler before harvester.
        assertEquals(List.of(SprinklerSystem.class, SprinklerInitializer.class, HarvesterSystem.class, HarvesterInitializer.class),
                ChunkStore.REGISTRY.getSystems().stream().map(Object::getClass).toList());
        assertTrue(BlockEntity.declaresComponent(BlockType.getAssetMap().getAsset(BlockType.getAssetMap().getIndex("Sprinkler")), SprinklerBlock.getComponentType()));
        // Both sides are parsed as JSON, so key order and spacing in the written file don't
        // matter. 86400 is the default watering duration in seconds, one day.
        assertEquals(JsonParser.parseString("{SprinklerRadius: 5, SprinklerWateringAmount: 0, SprinklerWateringDuration: 86400, HarvestAmount: 0, HarvestRadius: 5}"),
                JsonParser.parseString(Files.readString(data.resolve("GKFarmConfig.json"))));
        assertEquals(List.of("Hello from GoldenKittensFarming version 1.0.0", "Setting up plugin GoldenKittensFarming",
                "Setting up complete GoldenKittensFarming"), LOGGED);
    }

    @Test
    void commandAnswersWithTheNameAndTheManifestVersion() {
        List<String> replies = new ArrayList<>();
        // The command is registered under the plugin's name in lower case (see Command's
        // constructor), so "/goldenkittensfarming" reaches it. The sender lambda collects the raw
        // reply texts.
        plugin.getCommandRegistry().execute(message -> replies.add(message.getRawText()), "/goldenkittensfarming");
        assertEquals(List.of("GoldenKittensFarming version 1.0.0"), replies);
    }
}
