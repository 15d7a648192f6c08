/*
 * Stand-in for the game server's BlockEntity helpers: the entity that carries a block's state in
 * the chunk store, made from the components that the block's type declares.
 */
package com.hypixel.hytale.server.core.modules.block;

import com.google.gson.JsonElement;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.HashMap;
import java.util.Map;

public final class BlockEntity {
    private BlockEntity() {
    }

    /**
     * Returns the block's entity, creating it when there is none: BlockStateInfo plus each
     * declared component, decoded by the codec registered under its id.
     */
    public static Ref<ChunkStore> ensureBlockEntity(Store<ChunkStore> store, Ref<ChunkStore> sectionRef, BlockComponentSection blockComponents,
            int x, int y, int z, BlockType blockType, int filler) {
        int index = ChunkUtil.indexBlock(x, y, z);
        Ref<ChunkStore> ref = blockComponents.getBlockReference(index);
        if (ref != null && ref.isValid()) return ref;

        Map<ComponentType<ChunkStore, ?>, Object> components = new HashMap<>();
        components.put(BlockModule.BlockStateInfo.getComponentType(), new BlockModule.BlockStateInfo(index, sectionRef));
        for (Map.Entry<String, JsonElement> declared : blockType.getComponents().entrySet()) {
            ComponentType<ChunkStore, ?> type = ChunkStore.REGISTRY.getComponentType(declared.getKey());
            if (type == null) throw new IllegalStateException("No component registered as " + declared.getKey());
            components.put(type, type.getCodec().decode(declared.getValue()));
        }
        ref = store.addEntity(components);
        blockComponents.setBlockReference(index, ref);
        return ref;
    }

    public static boolean declaresComponent(BlockType blockType, ComponentType<ChunkStore, ?> type) {
        return blockType.getComponents().has(type.getId());
    }
}
