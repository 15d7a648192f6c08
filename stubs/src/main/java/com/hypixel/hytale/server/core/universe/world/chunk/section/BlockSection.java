/*
 * Stand-in for the game server's BlockSection: the blocks of one 32x32x32 section by index (type
 * id, filler and rotation), which of them tick, and the ticks scheduled for them. Coordinates
 * given to it are masked to the section.
 */
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktick.BlockTickStrategy;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.time.Instant;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class BlockSection {
    private static final ComponentType<ChunkStore, BlockSection> COMPONENT_TYPE = new ComponentType<>("BlockSection", null);
    private final int[] blocks = new int[ChunkUtil.SIZE_BLOCKS];
    private final short[] fillers = new short[ChunkUtil.SIZE_BLOCKS];
    private final byte[] rotations = new byte[ChunkUtil.SIZE_BLOCKS];
    private final BitSet ticking = new BitSet(ChunkUtil.SIZE_BLOCKS);
    private final Map<Integer, Instant> scheduledTicks = new HashMap<>();

    public static ComponentType<ChunkStore, BlockSection> getComponentType() {
        return COMPONENT_TYPE;
    }

    public int get(int index) {
        return this.blocks[index];
    }

    /**
     * Places a whole, unrotated block of the given type id.
     */
    public void set(int index, int blockId) {
        this.blocks[index] = blockId;
        this.fillers[index] = 0;
        this.rotations[index] = 0;
    }

    public int getFiller(int index) {
        return this.fillers[index];
    }

    public int getRotationIndex(int index) {
        return this.rotations[index];
    }

    public void setTicking(int x, int y, int z, boolean ticking) {
        this.ticking.set(ChunkUtil.indexBlock(x, y, z), ticking);
    }

    public boolean isTicking(int x, int y, int z) {
        return this.ticking.get(ChunkUtil.indexBlock(x, y, z));
    }

    public int getTickingBlocksCountCopy() {
        return this.ticking.cardinality();
    }

    public void scheduleTick(int index, Instant at) {
        this.scheduledTicks.put(index, at);
    }

    public Instant getScheduledTick(int index) {
        return this.scheduledTicks.get(index);
    }

    /**
     * Visits each block that is ticking when the walk starts, with its local coordinates and type
     * id.
     */
    public <T> void forEachTicking(T data, CommandBuffer<ChunkStore> commandBuffer, int sectionY, TickingBlockVisitor<T> visitor) {
        BitSet snapshot = (BitSet) this.ticking.clone();
        for (int index = snapshot.nextSetBit(0); index >= 0; index = snapshot.nextSetBit(index + 1)) {
            visitor.visit(data, commandBuffer, ChunkUtil.xFromIndex(index), ChunkUtil.yFromIndex(index), ChunkUtil.zFromIndex(index), this.blocks[index]);
        }
    }

    public interface TickingBlockVisitor<T> {
        BlockTickStrategy visit(T data, CommandBuffer<ChunkStore> commandBuffer, int localX, int localY, int localZ, int blockId);
    }
}
