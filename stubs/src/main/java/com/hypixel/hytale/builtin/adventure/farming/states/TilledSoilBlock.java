/*
 * Stand-in for the game server's TilledSoilBlock: the block entity component of tilled soil, with
 * the game time until which it is watered.
 */
package com.hypixel.hytale.builtin.adventure.farming.states;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.time.Instant;

public class TilledSoilBlock implements Component<ChunkStore> {
    public static final BuilderCodec<TilledSoilBlock> CODEC = BuilderCodec.builder(TilledSoilBlock.class, TilledSoilBlock::new)
            .append(new KeyedCodec<>("WateredUntil", Codec.LONG),
                    (soil, seconds) -> soil.wateredUntil = Instant.ofEpochSecond(seconds),
                    soil -> soil.wateredUntil == null ? null : soil.wateredUntil.getEpochSecond())
            .add()
            .build();
    private static final ComponentType<ChunkStore, TilledSoilBlock> COMPONENT_TYPE =
            ChunkStore.REGISTRY.registerComponent(TilledSoilBlock.class, "TilledSoilBlock", CODEC);

    private Instant wateredUntil;

    public static ComponentType<ChunkStore, TilledSoilBlock> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Instant getWateredUntil() {
        return this.wateredUntil;
    }

    public void setWateredUntil(Instant wateredUntil) {
        this.wateredUntil = wateredUntil;
    }

    @Override
    public Component<ChunkStore> clone() {
        TilledSoilBlock copy = new TilledSoilBlock();
        copy.wateredUntil = this.wateredUntil;
        return copy;
    }
}
