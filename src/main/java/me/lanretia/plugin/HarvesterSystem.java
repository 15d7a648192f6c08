/*
 * Ticks chunk sections and, for every ticking block that carries an enabled HarvesterBlock, calls
 * runBlockAction with the block's world coordinates. Sections with no ticking blocks, or without a
 * valid chunk column reference, are skipped. HarvesterInitializer sets the ticking bit that makes
 * a harvester show up in forEachTicking here.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktick.BlockTickStrategy;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.ChunkSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkGrid;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class HarvesterSystem extends EntityTickingSystem<ChunkStore> {
    /**
     * Built once at class load from engine component types only, so unlike HarvesterInitializer's
     * query it does not depend on the plugin's registered types.
     */
    private static final Query<ChunkStore> QUERY = Query.and(BlockSection.getComponentType(), ChunkSection.getComponentType());

    public HarvesterSystem() {}

    @Override
    public void tick(float dt, int index, @Nonnull ArchetypeChunk<ChunkStore> archetypeChunk, @Nonnull Store<ChunkStore> store, @Nonnull CommandBuffer<ChunkStore> commandBuffer) {
        BlockSection blocks = archetypeChunk.getComponent(index, BlockSection.getComponentType());
        assert blocks != null;
        // Exits early, before fetching the other components, when no block in the section ticks.
        if (blocks.getTickingBlocksCountCopy() == 0) {
            return;
        }

        ChunkSection section = archetypeChunk.getComponent(index, ChunkSection.getComponentType());
        assert section != null;

        if (section.getChunkColumnReference() != null && section.getChunkColumnReference().isValid()) {
            BlockComponentSection blocksComponentSection = archetypeChunk.getComponent(index, BlockComponentSection.getComponentType());
            assert blocksComponentSection != null;
            blocks.forEachTicking(blocksComponentSection, commandBuffer, section.getY(), (blockComponentSection, blockComponentCommandBuffer, localX, localY, localZ, blockId) -> {
                // The local coordinates are packed back into the same index that
                // HarvesterInteraction uses to find a block's entity ref.
                Ref<ChunkStore> stateRef = blockComponentSection.getBlockReference(ChunkUtil.indexBlock(localX, localY, localZ));
                if (stateRef == null || !stateRef.isValid()) {
                    // A ticking block without a block entity cannot be a harvester.
                    return BlockTickStrategy.IGNORED;
                } else {

                    HarvesterBlock harvesterBlock = blockComponentCommandBuffer.getComponent(stateRef, HarvesterBlock.getComponentType());
                    if (harvesterBlock != null) {
                        if (harvesterBlock.getEnabled()){
                            // The store's external data is the ChunkGrid, which supplies the world
                            // that runBlockAction needs.
                            ChunkGrid chunkGrid = (ChunkGrid)store.getExternalData();
                            World world = chunkGrid.getWorld();
                            // Converts local coordinates to world coordinates. X and Z go through
                            // ChunkUtil from the section's coordinates, while Y is the section Y
                            // times 32 plus localY, so section Y 2 with localY 5 gives 2*32+5 =
                            // 69.
                            int globalX = ChunkUtil.worldCoordFromLocalCoord(section.getX(), localX);
                            int globalZ = ChunkUtil.worldCoordFromLocalCoord(section.getZ(), localZ);
                            int globalY = section.getY() * 32 + localY;

                            harvesterBlock.runBlockAction(harvesterBlock, world, globalX, globalY, globalZ);
                        }
                        // Returns CONTINUE for every harvester, enabled or not. All other blocks
                        // return IGNORED.
                        return BlockTickStrategy.CONTINUE;
                    } else {
                        return BlockTickStrategy.IGNORED;
                    }
                }
            });
        }
    }

    @Nullable
    public Query<ChunkStore> getQuery() {
        return QUERY;
    }
}
