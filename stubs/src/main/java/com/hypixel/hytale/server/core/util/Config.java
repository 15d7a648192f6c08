/*
 * Stand-in for the game server's Config: a settings object kept as <data folder>/<name>.json and
 * read and written by its codec. A missing file loads the codec's defaults.
 */
package com.hypixel.hytale.server.core.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Config<T> {
    private final Path path;
    private final BuilderCodec<T> codec;
    private T value;

    public Config(Path path, BuilderCodec<T> codec) {
        this.path = path;
        this.codec = codec;
    }

    public void load() throws IOException {
        this.value = this.codec.decode(Files.exists(this.path) ? JsonParser.parseString(Files.readString(this.path)) : new JsonObject());
    }

    public T get() {
        return this.value;
    }

    public void save() {
        try {
            Files.writeString(this.path, new GsonBuilder().setPrettyPrinting().create().toJson(this.codec.encode(this.value)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
