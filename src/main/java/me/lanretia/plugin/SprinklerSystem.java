/*
 * Runs each tick over chunk sections that have both block and section data and visits the blocks
 * that SprinklerInitializer flagged as ticking. For every enabled sprinkler among them, it
 * computes the world position and calls runBlockAction, which queues switching the sprinkler off.
 * As a result, a sprinkler enabled by SprinklerInteraction stays on only until this system next
 * reaches it. Sections with no ticking blocks, or whose chunk column ref is gone, are skipped.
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

public class SprinklerSystem extends EntityTickingSystem<ChunkStore> {
    private static final Query<ChunkStore> QUERY = Query.and(BlockSection.getComponentType(), ChunkSection.getComponentType());

    public void tick(float dt, int index, @Nonnull ArchetypeChunk<ChunkStore> archetypeChunk, @Nonnull Store<ChunkStore> store, @Nonnull CommandBuffer<ChunkStore> commandBuffer) {
        BlockSection blockSection = archetypeChunk.getComponent(index, BlockSection.getComponentType());
        assert blockSection != null;

        // Checking the count first avoids the ticking walk for a section that has no ticking
        // blocks.
        if (blockSection.getTickingBlocksCountCopy() != 0) {
            ChunkSection chunkSection = archetypeChunk.getComponent(index, ChunkSection.getComponentType());
            assert chunkSection != null;

            if (chunkSection.getChunkColumnReference() == null || !chunkSection.getChunkColumnReference().isValid())
                return;

            BlockComponentSection blockComponentSection = archetypeChunk.getComponent(index, BlockComponentSection.getComponentType());
            assert blockComponentSection != null;

            // Block entities are looked up through the section's BlockComponentSection, using the
            // packed local index of each ticking block.
            blockSection.forEachTicking(blockComponentSection, commandBuffer, chunkSection.getY(), (blockComponents, blockComponentCommandBuffer, lx, ly, lz, blockId) -> {
                int blockIndex = ChunkUtil.indexBlock(lx, ly, lz);
                Ref<ChunkStore> ref = blockComponents.getBlockReference(blockIndex);

                if (ref != null && ref.isValid()) {
                    SprinklerBlock sprinklerBlock = blockComponentCommandBuffer.getComponent(ref, SprinklerBlock.getComponentType());
                    if (sprinklerBlock != null) {
                        if (sprinklerBlock.getEnabled()) {
                            ChunkGrid chunkGrid = (ChunkGrid)store.getExternalData();
                            World world = chunkGrid.getWorld();
                            int posX = ChunkUtil.worldCoordFromLocalCoord(chunkSection.getX(), lx);
                            int posZ = ChunkUtil.worldCoordFromLocalCoord(chunkSection.getZ(), lz);
                            // Y is built by hand from the section index at 32 blocks per section:
                            // section Y 2 and local y 5 give 2 * 32 + 5 = 69.
                            int posY = chunkSection.getY() * 32 + ly;
                            sprinklerBlock.runBlockAction(sprinklerBlock, world, posX, posY, posZ);
                        }
                        // Every sprinkler returns CONTINUE whether it is enabled or not, while
                        // blocks without a live ref or without a SprinklerBlock return IGNORED.
                        return BlockTickStrategy.CONTINUE;
                    }
                    return BlockTickStrategy.IGNORED;
                }
                return BlockTickStrategy.IGNORED;
            });
        }
    }

    @Nullable
    public Query<ChunkStore> getQuery() {
        return QUERY;
    }
}
