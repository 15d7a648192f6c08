/*
 * Stand-in for the game server's BuilderCodec: decodes a JSON object into a new instance from the
 * supplier, passing each present key to its setter (the parent codec's keys first), and encodes
 * an instance by writing each getter's non-null value under its key.
 */
package com.hypixel.hytale.codec.builder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> supplier;
    private final BuilderCodec<? super T> parent;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Builder<T> builder) {
        this.supplier = builder.supplier;
        this.parent = builder.parent;
        this.fields = List.copyOf(builder.fields);
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier, null);
    }

    public static <T extends S, S> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<S> parent) {
        return new Builder<>(supplier, parent);
    }

    public T decode(JsonElement json) {
        T value = this.supplier.get();
        this.decodeInto(value, json.getAsJsonObject());
        return value;
    }

    public JsonElement encode(T value) {
        JsonObject object = new JsonObject();
        this.encodeInto(value, object);
        return object;
    }

    private void decodeInto(T value, JsonObject object) {
        if (this.parent != null) this.parent.decodeInto(value, object);
        for (Field<T, ?> field : this.fields) field.read(value, object);
    }

    private void encodeInto(T value, JsonObject object) {
        if (this.parent != null) this.parent.encodeInto(value, object);
        for (Field<T, ?> field : this.fields) field.write(value, object);
    }

    private record Field<T, F>(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
        void read(T value, JsonObject object) {
            F field = this.key.get(object);
            if (field != null) this.setter.accept(value, field);
        }

        void write(T value, JsonObject object) {
            this.key.put(object, this.getter.apply(value));
        }
    }

    public static class Builder<T> {
        private final Supplier<T> supplier;
        private final BuilderCodec<? super T> parent;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> supplier, BuilderCodec<? super T> parent) {
            this.supplier = supplier;
            this.parent = parent;
        }

        public <F> FieldBuilder<T, F> append(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
            return new FieldBuilder<>(this, new Field<>(key, setter, getter));
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(this);
        }
    }

    public static class FieldBuilder<T, F> {
        private final Builder<T> builder;
        private final Field<T, F> field;

        private FieldBuilder(Builder<T> builder, Field<T, F> field) {
            this.builder = builder;
            this.field = field;
        }

        public Builder<T> add() {
            this.builder.fields.add(this.field);
            return this.builder;
        }
    }
}
