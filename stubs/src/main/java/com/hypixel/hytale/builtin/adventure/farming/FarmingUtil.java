/*
 * Stand-in for the game server's FarmingUtil: harvesting a ripe crop removes it from the world.
 */
package com.hypixel.hytale.builtin.adventure.farming;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkGrid;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public final class FarmingUtil {
    private FarmingUtil() {
    }

    public static void harvest(Store<ChunkStore> store, CommandBuffer<EntityStore> commandBuffer, Ref<EntityStore> harvester,
            BlockType blockType, int rotationIndex, Vector3i position) {
        if (blockType.isHarvestable()) {
            ((ChunkGrid) store.getExternalData()).getWorld().setBlock(position.x, position.y, position.z, BlockType.EMPTY);
        }
    }
}
