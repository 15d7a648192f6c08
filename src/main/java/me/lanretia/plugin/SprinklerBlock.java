/*
 * Holds the per-block sprinkler state kept on chunk-store block entities: an on/off flag plus the
 * watering radius, the stored water amount and the watering duration. New instances take their
 * numbers from the plugin config, and CODEC saves and loads all four fields. SprinklerInteraction
 * turns a sprinkler on and changes its water amount. SprinklerSystem finds enabled sprinklers
 * during ticks and calls runBlockAction, which queues switching them off.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nullable;

public class SprinklerBlock implements Component<ChunkStore> {
    /**
     * Read once when the class loads, so Plugin.get() must already return the running plugin by
     * then; the values inside it are read again on every default construction.
     */
    private static final Config<GKFarmConfig> CONFIG = Plugin.get().getConfig();

    /**
     * Enabled is written only when true and read back as false when it is absent or null, so a
     * saved false and a missing key load the same way; the three numeric fields are always written
     * and read as stored.
     */
    public static final BuilderCodec<SprinklerBlock> CODEC = BuilderCodec.<SprinklerBlock>builder(SprinklerBlock.class, SprinklerBlock::new)
            .append(new KeyedCodec<>("Enabled", Codec.BOOLEAN),
                    (state, o) -> state.enabled = Boolean.TRUE.equals(o),
                    state -> state.enabled ? Boolean.TRUE : null)
            .add()
            .append(new KeyedCodec<>("WaterRadius", Codec.INTEGER),
            (state, v) -> state.waterRadius = v,
            state -> state.waterRadius).add()
            .append(new KeyedCodec<>("WaterAmount", Codec.INTEGER),
                    (state, v) -> state.waterAmount = v,
                    state -> state.waterAmount).add()
            .append(new KeyedCodec<>("WaterDuration", Codec.LONG),
                    (state, v) -> state.waterDuration = v,
                    state -> state.waterDuration).add()
            .build();

    private boolean enabled;
    private int waterRadius;
    private int waterAmount;
    private long waterDuration;

    public SprinklerBlock() {
        // Used when no values are given: the sprinkler starts disabled, with the config's current
        // radius, amount and duration.
        this(false, CONFIG.get().getSprinklerRadius(), CONFIG.get().getSprinklerWateringAmount(), CONFIG.get().getSprinklerWateringDuration());
    }

    public SprinklerBlock(boolean enabled, int waterRadius, int waterAmount, long waterDuration) {
        this.enabled = enabled;
        this.waterRadius = waterRadius;
        this.waterAmount = waterAmount;
        this.waterDuration = waterDuration;
    }

    public static ComponentType<ChunkStore, SprinklerBlock> getComponentType() {
        return Plugin.get().getSprinklerBlockComponentType();
    }

    public int getWaterRadius() {
        return this.waterRadius;
    }

    public int getWaterAmount() {
        return this.waterAmount;
    }

    public long getWaterDuration() {
        return this.waterDuration;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWaterRadius(int waterRadius) {
        this.waterRadius = waterRadius;
    }

    public void setWaterAmount(int waterAmount) {
        this.waterAmount = waterAmount;
    }

    public void setWaterDuration(long waterDuration) {
        this.waterDuration = waterDuration;
    }

    // Switches the sprinkler off again on the world thread.
    public void runBlockAction(SprinklerBlock block, World world, int posX, int posY, int posZ) {
        // The method acts on the block argument, not on this; SprinklerSystem passes the same
        // instance for both.
        world.execute(() -> {
            block.setEnabled(false);
        });
    }

    @Override
    @Nullable
    public Component<ChunkStore> clone() {
        // All four fields are primitives, so the clone is fully independent of this instance.
        return new SprinklerBlock(this.enabled, this.waterRadius, this.waterAmount, this.waterDuration);
    }
}
