/*
 * Stand-in for the game server's codec of a type family (such as Interaction.CODEC): codecs are
 * registered under an id, and a JSON object is decoded by the codec that its "Type" key names.
 */
package com.hypixel.hytale.codec;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class TypedCodecMap<T> {
    private final Map<String, Codec<? extends T>> codecs = new HashMap<>();

    public <S extends T> TypedCodecMap<T> register(String id, Class<S> type, Codec<S> codec) {
        this.codecs.put(id, codec);
        return this;
    }

    public T decode(JsonObject json) {
        String id = json.get("Type").getAsString();
        Codec<? extends T> codec = this.codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("No codec registered for type " + id);
        return codec.decode(json);
    }
}
