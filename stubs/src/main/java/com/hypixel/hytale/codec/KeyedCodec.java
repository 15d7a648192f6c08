/*
 * Stand-in for the game server's KeyedCodec: a codec bound to one key of a JSON object. A missing
 * or null key reads as null, and a null value is not written.
 */
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KeyedCodec<T> {
    private final String key;
    private final Codec<T> codec;

    public KeyedCodec(String key, Codec<T> codec) {
        this.key = key;
        this.codec = codec;
    }

    public T get(JsonObject object) {
        JsonElement json = object.get(this.key);
        return json == null || json.isJsonNull() ? null : this.codec.decode(json);
    }

    public void put(JsonObject object, T value) {
        if (value != null) object.add(this.key, this.codec.encode(value));
    }
}
