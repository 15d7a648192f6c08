/*
 * Holds the plugin's farming settings and the codec that reads and writes them under the keys
 * SprinklerRadius, SprinklerWateringAmount, SprinklerWateringDuration, HarvestAmount and
 * HarvestRadius. Each codec entry pairs a key with a setter lambda that writes straight into the
 * private field and a getter lambda that reads it back, so the codec and the public getters and
 * setters work on the same state. Plugin builds its Config from this codec, and HarvesterBlock
 * copies the harvest radius and amount from it when the codec creates a new harvester.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;

public class GKFarmConfig {
    /**
     * Each instance starts from GKFarmConfig::new, so the field initializers below hold for any
     * value the setter lambdas don't overwrite. SprinklerWateringDuration uses Codec.LONG to match
     * its long field, and the other entries are integers.
     */
    public static final BuilderCodec<GKFarmConfig> CODEC =
            BuilderCodec.builder(GKFarmConfig.class, GKFarmConfig::new)
                    .append(new KeyedCodec<>("SprinklerRadius", Codec.INTEGER),
                            (config, value) -> config.sprinklerRadius = value, config -> config.sprinklerRadius)
                    .add()
                    .append(new KeyedCodec<>("SprinklerWateringAmount", Codec.INTEGER),
                            (config, value) -> config.sprinklerWateringAmount = value, config -> config.sprinklerWateringAmount)
                    .add()
                    .append(new KeyedCodec<>("SprinklerWateringDuration", Codec.LONG),
                            (config, value) -> config.sprinklerWateringDuration = value, config -> config.sprinklerWateringDuration)
                    .add()
                    .append(new KeyedCodec<>("HarvestAmount", Codec.INTEGER),
                            (config, value) -> config.harvestAmount = value, config -> config.harvestAmount)
                    .add()
                    .append(new KeyedCodec<>("HarvestRadius", Codec.INTEGER),
                            (config, value) -> config.harvestRadius = value, config -> config.harvestRadius)
                    .add()
                .build();

    private int sprinklerRadius = 5;
    private int sprinklerWateringAmount = 0;
    /**
     * Evaluates to 86400.
     */
    private long sprinklerWateringDuration = 24*60*60;
    private int harvestRadius = 5;
    private int harvestAmount = 0;


    public int getSprinklerRadius() {
        return sprinklerRadius;
    }

    public int getSprinklerWateringAmount() {
        return sprinklerWateringAmount;
    }

    public long getSprinklerWateringDuration() {
        return sprinklerWateringDuration;
    }

    public int getHarvestRadius() {
        return harvestRadius;
    }

    public int getHarvestAmount() {
        return harvestAmount;
    }

    public void setSprinklerRadius(int sprinklerRadius) {
        this.sprinklerRadius = sprinklerRadius;
    }

    public void setSprinklerWateringAmount(int sprinklerWateringAmount) {
        this.sprinklerWateringAmount = sprinklerWateringAmount;
    }

    public void setSprinklerWateringDuration(long sprinklerWateringDuration) {
        this.sprinklerWateringDuration = sprinklerWateringDuration;
    }

    public void setHarvestRadius(int harvestRadius) {
        this.harvestRadius = harvestRadius;
    }

    public void setHarvestAmount(int harvestAmount) {
        this.harvestAmount = harvestAmount;
    }
}
