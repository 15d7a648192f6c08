/*
 * Stand-in for the game server's Codec: turns a value into JSON and back. The three constants are
 * the plain value codecs that configs and block components are built from.
 */
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<T> {
    Codec<Integer> INTEGER = of(JsonElement::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = of(JsonElement::getAsLong, JsonPrimitive::new);
    Codec<Boolean> BOOLEAN = of(JsonElement::getAsBoolean, JsonPrimitive::new);

    T decode(JsonElement json);

    JsonElement encode(T value);

    private static <T> Codec<T> of(Function<JsonElement, T> decoder, Function<T, JsonElement> encoder) {
        return new Codec<>() {
            public T decode(JsonElement json) {
                return decoder.apply(json);
            }

            public JsonElement encode(T value) {
                return encoder.apply(value);
            }
        };
    }
}
