/*
 * Stand-in for the game server's BlockModule, here only the holder of BlockStateInfo.
 */
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockModule {
    private BlockModule() {
    }

    /**
     * Where a block entity stands: its section's entity and its block index in that section.
     */
    public static class BlockStateInfo {
        private static final ComponentType<ChunkStore, BlockStateInfo> COMPONENT_TYPE = new ComponentType<>("BlockStateInfo", null);
        private final int index;
        private final Ref<ChunkStore> sectionRef;

        public BlockStateInfo(int index, Ref<ChunkStore> sectionRef) {
            this.index = index;
            this.sectionRef = sectionRef;
        }

        public static ComponentType<ChunkStore, BlockStateInfo> getComponentType() {
            return COMPONENT_TYPE;
        }

        public int getIndex() {
            return this.index;
        }

        public Ref<ChunkStore> getSectionRef() {
            return this.sectionRef;
        }
    }
}
