/*
 * Marks each newly added harvester block as ticking so that HarvesterSystem visits it. The system
 * reacts to refs that carry both BlockStateInfo and a HarvesterBlock component. On add, it follows
 * the block's section ref, unpacks the block index into x, y and z, and sets the ticking bit in
 * that section's BlockSection. Removal does nothing.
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

public class HarvesterInitializer extends RefSystem<ChunkStore> {
    public HarvesterInitializer() { }

    public void onEntityAdded(@Nonnull Ref<ChunkStore> ref, @Nonnull AddReason reason, @Nonnull Store<ChunkStore> store, @Nonnull CommandBuffer<ChunkStore> commandBuffer) {
        BlockModule.BlockStateInfo blockInfo = commandBuffer.getComponent(ref, BlockModule.BlockStateInfo.getComponentType());
        // Without block state info there is no section ref or index to locate the block.
        if (blockInfo == null) return;

        HarvesterBlock harvester = commandBuffer.getComponent(ref, Plugin.get().getHarvesterBlockComponentType());
        if (harvester != null) {
            Ref<ChunkStore> sectionRef = blockInfo.getSectionRef();
            if (!sectionRef.isValid()) return;

            ChunkSection section = commandBuffer.getComponent(sectionRef, ChunkSection.getComponentType());
            // ChunkSection is only checked for presence. The block's position comes from the
            // packed index.
            if (section == null) return;

            // The packed index is per section, so these are local coordinates within the section,
            // the same kind that forEachTicking later hands back to HarvesterSystem.
            int x = ChunkUtil.xFromIndex(blockInfo.getIndex());
            int y = ChunkUtil.yFromIndex(blockInfo.getIndex());
            int z = ChunkUtil.zFromIndex(blockInfo.getIndex());

            BlockSection blockSection = commandBuffer.getComponent(sectionRef, BlockSection.getComponentType());
            if (blockSection != null){
                blockSection.setTicking(x, y, z, true);
            }
        }
    }

    public void onEntityRemove(@Nonnull Ref ref, @Nonnull RemoveReason reason, @Nonnull Store store, @Nonnull CommandBuffer commandBuffer) {
    }

    public Query<ChunkStore> getQuery() {
        // This pair of component types is why onEntityAdded expects both components to be present,
        // though it still null-checks them.
        return Query.and(BlockModule.BlockStateInfo.getComponentType(), Plugin.get().getHarvesterBlockComponentType());
    }
}
