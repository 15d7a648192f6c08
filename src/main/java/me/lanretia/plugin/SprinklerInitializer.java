/*
 * Marks each newly added sprinkler block as ticking in its chunk section, which is what lets
 * SprinklerSystem's forEachTicking walk reach it. The engine calls onEntityAdded for refs that
 * match getQuery. The method resolves the block's section from its BlockStateInfo, unpacks the
 * block index into local x, y and z, and sets the ticking flag there. Removal does nothing.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.RefSystem;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.ChunkSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import javax.annotation.Nonnull;

public class SprinklerInitializer extends RefSystem<ChunkStore> {
    public void onEntityAdded(@Nonnull Ref<ChunkStore> ref, @Nonnull AddReason addReason, @Nonnull Store<ChunkStore> store, @Nonnull CommandBuffer<ChunkStore> commandBuffer) {
        BlockModule.BlockStateInfo blockStateInfo = commandBuffer.getComponent(ref, BlockModule.BlockStateInfo.getComponentType());
        // Each guard returns without error, so a block whose state info, section ref, ChunkSection
        // or BlockSection is missing simply stays non-ticking.
        if (blockStateInfo == null) return;

        SprinklerBlock sprinklerBlock = commandBuffer.getComponent(ref, Plugin.get().getSprinklerBlockComponentType());
        if (sprinklerBlock == null) return;

        Ref<ChunkStore> section = blockStateInfo.getSectionRef();
        if (!section.isValid()) return;

        // ChunkSection is fetched only as a check that the section is fully set up; none of its
        // data is used afterwards.
        ChunkSection chunkSection = commandBuffer.getComponent(section, ChunkSection.getComponentType());
        if (chunkSection == null) return;

        // getIndex is the block's packed index within its section; these three calls unpack it
        // into the local coordinates that setTicking expects.
        int lx = ChunkUtil.xFromIndex(blockStateInfo.getIndex());
        int ly = ChunkUtil.yFromIndex(blockStateInfo.getIndex());
        int lz = ChunkUtil.zFromIndex(blockStateInfo.getIndex());

        BlockSection blockSection = commandBuffer.getComponent(section, BlockSection.getComponentType());

        // Mark the sprinkler block as ticking so SprinklerSystem visits it.
        if (blockSection != null) blockSection.setTicking(lx, ly, lz, true);
    }

    public void onEntityRemove(@Nonnull Ref ref, @Nonnull RemoveReason removeReason, @Nonnull Store store, @Nonnull CommandBuffer commandBuffer) {

    }

    public Query<ChunkStore> getQuery() {
        // Only refs that carry both a BlockStateInfo and a SprinklerBlock reach onEntityAdded.
        return Query.and(BlockModule.BlockStateInfo.getComponentType(), Plugin.get().getSprinklerBlockComponentType());
    }
}
