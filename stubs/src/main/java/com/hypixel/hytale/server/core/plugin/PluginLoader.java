/*
 * Stand-in for the game server's loading of a plug-in: reads manifest.json from the class path,
 * constructs its Main with a JavaPluginInit for the data folder, loads the configs it bound, calls
 * setup then start, and then registers the block types of its asset pack's items.
 */
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.util.Config;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class PluginLoader {
    private PluginLoader() {
    }

    public static JavaPlugin load(Path dataDirectory) throws Exception {
        URL manifestUrl = PluginLoader.class.getClassLoader().getResource("manifest.json");
        if (manifestUrl == null) throw new IllegalStateException("No manifest.json on the class path");
        PluginManifest manifest;
        try (Reader reader = new InputStreamReader(manifestUrl.openStream(), StandardCharsets.UTF_8)) {
            manifest = new PluginManifest(JsonParser.parseReader(reader).getAsJsonObject());
        }
        Files.createDirectories(dataDirectory);
        JavaPlugin plugin = (JavaPlugin) Class.forName(manifest.getMain()).getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(manifest, dataDirectory));
        for (Config<?> config : plugin.getConfigs()) {
            config.load();
        }
        plugin.setup();
        plugin.start();
        if (manifest.includesAssetPack()) loadAssetPack(manifestUrl.toURI());
        return plugin;
    }

    /**
     * Reads Server/Item/Items beside the manifest, in a jar or a class-path folder, and registers
     * each item's BlockType under the item's file name.
     */
    private static void loadAssetPack(URI manifestUri) throws Exception {
        try (FileSystem jar = "jar".equals(manifestUri.getScheme()) ? FileSystems.newFileSystem(manifestUri, Map.of()) : null) {
            Path items = Path.of(manifestUri).resolveSibling("Server/Item/Items");
            if (!Files.isDirectory(items)) return;
            List<Path> files;
            try (Stream<Path> listing = Files.list(items)) {
                files = listing.filter(file -> file.toString().endsWith(".json")).sorted().toList();
            }
            for (Path file : files) {
                JsonObject item = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (item.has("BlockType")) {
                    BlockType.getAssetMap().register(file.getFileName().toString().replaceFirst("\\.json$", ""), item.getAsJsonObject("BlockType"));
                }
            }
        }
    }
}
