/*
 * Tests job 2: settings edited in GKFarmConfig.json before loading are loaded, saved back as they
 * are and given to new machines; block state is saved and loaded by the machines' codecs.
 */
package me.lanretia.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.plugin.PluginLoader;
import com.hypixel.hytale.server.core.universe.world.World;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SettingsTest {
    /**
     * Every value differs from the defaults (5, 0, 86400, 0, 5), so each assertion below can only
     * pass if that field was read from the file.
     */
    private static final String EDITED = "{SprinklerRadius: 3, SprinklerWateringAmount: 2, SprinklerWateringDuration: 600, HarvestAmount: 4, HarvestRadius: 7}";
    private static Path file;

    @BeforeAll
    static void loadWithEditedSettings(@TempDir Path data) throws Exception {
        file = data.resolve("GKFarmConfig.json");
        // The file is written before loading, so the loader reads these values instead of creating
        // the default file.
        Files.writeString(file, EDITED);
        PluginLoader.load(data);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void editedSettingsAreLoadedAndSavedBackUnchanged() throws Exception {
        GKFarmConfig config = Plugin.get().getConfig().get();
        // 600L is needed because the duration getter returns a long. List.equals compares a boxed
        // Long with a boxed Integer as unequal, so 600 would not match.
        assertEquals(List.of(3, 2, 600L, 4, 7), List.of(config.getSprinklerRadius(), config.getSprinklerWateringAmount(),
                config.getSprinklerWateringDuration(), config.getHarvestAmount(), config.getHarvestRadius()));
        // Compared as parsed JSON objects, so the test checks values and keys, not formatting or
        // key order.
        assertEquals(json(EDITED), json(Files.readString(file)));
    }

    @Test
    void newMachinesStartFromTheLoadedSettings() {
        World world = new World();
        world.getChunkStore().loadSection(0, 0, 0);
        world.setBlock(1, 1, 1, "Sprinkler");
        world.setBlock(3, 1, 1, "Harvester");
        SprinklerBlock sprinkler = world.getBlockComponent(1, 1, 1, SprinklerBlock.getComponentType());
        HarvesterBlock harvester = world.getBlockComponent(3, 1, 1, HarvesterBlock.getComponentType());
        // A new sprinkler is expected to start disabled and to copy radius 3, amount 2 and
        // duration 600 from the loaded settings.
        assertEquals(List.of(false, 3, 2, 600L), List.of(sprinkler.getEnabled(), sprinkler.getWaterRadius(), sprinkler.getWaterAmount(), sprinkler.getWaterDuration()));
        // A new harvester starts disabled with radius 7 and charge 4 from the settings.
        assertEquals(List.of(false, 7, 4), List.of(harvester.getEnabled(), harvester.getHarvestRadius(), harvester.getHarvestAmount()));
    }

    @Test
    void blockStateCodecsWriteEnabledOnlyWhenTrue() {
        // With Enabled false the key is expected to be left out entirely. The round trips check
        // that Enabled true is read and written back, so decode then encode gives the input
        // unchanged.
        assertEquals(json("{WaterRadius: 1, WaterAmount: 2, WaterDuration: 3}"), SprinklerBlock.CODEC.encode(new SprinklerBlock(false, 1, 2, 3)));
        JsonObject enabled = json("{Enabled: true, WaterRadius: 1, WaterAmount: 2, WaterDuration: 3}");
        assertEquals(enabled, SprinklerBlock.CODEC.encode(SprinklerBlock.CODEC.decode(enabled)));
        assertEquals(json("{HarvestRadius: 4, HarvestAmount: 5}"), HarvesterBlock.CODEC.encode(new HarvesterBlock(false, 4, 5)));
        JsonObject harvester = json("{Enabled: true, HarvestRadius: 4, HarvestAmount: 5}");
        assertEquals(harvester, HarvesterBlock.CODEC.encode(HarvesterBlock.CODEC.decode(harvester)));
    }
}
