/*
 * Stand-in for the game server's JavaPluginInit: what a plug-in is constructed with, its manifest
 * and its data folder.
 */
package com.hypixel.hytale.server.core.plugin;

import java.nio.file.Path;

public class JavaPluginInit {
    private final PluginManifest manifest;
    private final Path dataDirectory;

    public JavaPluginInit(PluginManifest manifest, Path dataDirectory) {
        this.manifest = manifest;
        this.dataDirectory = dataDirectory;
    }

    public PluginManifest getManifest() {
        return this.manifest;
    }

    public Path getDataDirectory() {
        return this.dataDirectory;
    }
}
