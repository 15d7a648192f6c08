/*
 * Holds per-block state for a harvester as a ChunkStore component: an enabled flag plus a radius
 * and an amount, all saved through CODEC. HarvesterInteraction raises the amount or sets enabled.
 * On each tick HarvesterSystem finds enabled harvesters and calls runBlockAction, which queues the
 * flag back to false on the world thread. Instances that the codec creates take their radius and
 * amount from the plugin config.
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

public class HarvesterBlock implements Component<ChunkStore> {
    /**
     * Enabled is written only when it is true. On read, Boolean.TRUE.equals turns a missing or
     * false value into false.
     */
    public static final BuilderCodec<HarvesterBlock> CODEC = BuilderCodec.builder(HarvesterBlock.class, HarvesterBlock::new)
            .append(new KeyedCodec<>("Enabled", Codec.BOOLEAN),
                    (state, v) -> state.enabled = Boolean.TRUE.equals(v),
                    state -> state.enabled ? Boolean.TRUE : null)
            .add()
            .append(new KeyedCodec<>("HarvestRadius", Codec.INTEGER),
                    (state, v) -> state.harvestRadius = v,
                    state -> state.harvestRadius)
            .add()
            .append(new KeyedCodec<>("HarvestAmount", Codec.INTEGER),
                    (state, v) -> state.harvestAmount = v,
                    state -> state.harvestAmount)
            .add()
            .build();


    /**
     * This is read once, when the class initializes, so Plugin.get() must already be set by then.
     * Plugin.setup assigns instance before it first touches HarvesterBlock.CODEC.
     */
    private static final Config<GKFarmConfig> CONFIG = Plugin.get().getConfig();

    private boolean enabled;
    private int harvestRadius;
    private int harvestAmount;

    public HarvesterBlock() {
        // The codec factory uses this constructor. A fresh harvester is disabled and starts with
        // the configured radius and amount, for example 5 and 0 with the defaults.
        this(false, CONFIG.get().getHarvestRadius(), CONFIG.get().getHarvestAmount());
    }

    public HarvesterBlock(boolean enabled, int harvestRadius, int harvestAmount) {
        this.enabled = enabled;
        this.harvestRadius = harvestRadius;
        this.harvestAmount = harvestAmount;
    }

    public static ComponentType<ChunkStore, HarvesterBlock> getComponentType() {
        return Plugin.get().getHarvesterBlockComponentType();
    }

    public int getHarvestRadius() {
        return this.harvestRadius;
    }

    public int getHarvestAmount() {
        return this.harvestAmount;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHarvestRadius(int harvestRadius) {
        this.harvestRadius = harvestRadius;
    }

    public void setHarvestAmount(int harvestAmount) {
        this.harvestAmount = harvestAmount;
    }

    /**
     * Acts on blockState rather than on this, and ignores the coordinates. world.execute queues
     * the change to the world thread instead of applying it inside the tick callback.
     */
    public void runBlockAction(HarvesterBlock blockState, World world, int x, int y, int z) {
        // Disable the harvester again on the world thread
        world.execute(() -> {
            blockState.setEnabled(false);
        });
    }

    @Override
    @Nullable
    public Component<ChunkStore> clone() {
        return new HarvesterBlock(enabled, harvestRadius, harvestAmount);
    }
}
