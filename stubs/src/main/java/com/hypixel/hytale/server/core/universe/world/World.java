/*
 * Stand-in for the game server's World: its chunk store and entity store, and the tasks queued
 * with execute, which run at the end of each tick. The host's part: placing blocks by type name,
 * adding players, using blocks, ticking.
 */
package com.hypixel.hytale.server.core.universe.world;

import com.google.gson.JsonElement;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemContainer;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Vector3d;

public class World {
    private final ChunkStore chunkStore = new ChunkStore(this);
    private final EntityStore entityStore = new EntityStore(this);
    private final List<Runnable> tasks = new ArrayList<>();

    public World() {
        this.entityStore.getStore().addResource(WorldTimeResource.getResourceType(), new WorldTimeResource());
    }

    public ChunkStore getChunkStore() {
        return this.chunkStore;
    }

    public EntityStore getEntityStore() {
        return this.entityStore;
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /**
     * Places a block; a type that declares block entity components gets its entity, as a placed
     * block does.
     */
    public void setBlock(int x, int y, int z, String blockTypeName) {
        Ref<ChunkStore> section = this.sectionAt(x, y, z);
        Store<ChunkStore> store = this.chunkStore.getStore();
        int blockId = BlockType.getAssetMap().getIndex(blockTypeName);
        BlockType blockType = BlockType.getAssetMap().getAsset(blockId);
        store.getComponent(section, BlockSection.getComponentType()).set(ChunkUtil.indexBlock(x, y, z), blockId);
        if (!blockType.getComponents().isEmpty()) {
            BlockEntity.ensureBlockEntity(store, section, store.getComponent(section, BlockComponentSection.getComponentType()), x, y, z, blockType, 0);
        }
    }

    public BlockType getBlockType(int x, int y, int z) {
        BlockSection blocks = this.chunkStore.getStore().getComponent(this.sectionAt(x, y, z), BlockSection.getComponentType());
        return BlockType.getAssetMap().getAsset(blocks.get(ChunkUtil.indexBlock(x, y, z)));
    }

    /**
     * A component of the block's entity, or null where it has no entity or no such component.
     */
    public <T> T getBlockComponent(int x, int y, int z, ComponentType<ChunkStore, T> type) {
        Store<ChunkStore> store = this.chunkStore.getStore();
        Ref<ChunkStore> ref = store.getComponent(this.sectionAt(x, y, z), BlockComponentSection.getComponentType())
                .getBlockReference(ChunkUtil.indexBlock(x, y, z));
        return ref == null ? null : store.getComponent(ref, type);
    }

    private Ref<ChunkStore> sectionAt(int x, int y, int z) {
        Ref<ChunkStore> section = this.chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (section == null) throw new IllegalStateException("No section loaded at " + x + ", " + y + ", " + z);
        return section;
    }

    /**
     * Adds a player standing at the origin, holding the first hotbar slot.
     */
    public Ref<EntityStore> addPlayer(String name, GameMode gameMode, ItemStack... hotbar) {
        Store<EntityStore> store = this.entityStore.getStore();
        Rotation3f facing = new Rotation3f(0, 0, 0);
        Ref<EntityStore> ref = store.addEntity(Map.of(
                Player.getComponentType(), new Player(gameMode, new ItemContainer(hotbar)),
                PlayerSettings.getComponentType(), new PlayerSettings(),
                TransformComponent.getComponentType(), new TransformComponent(new Vector3d(), facing),
                HeadRotation.getComponentType(), new HeadRotation(facing)));
        store.addComponent(ref, PlayerRef.getComponentType(), new PlayerRef(ref, name));
        return ref;
    }

    /**
     * Runs the interactions of the block type's Use, built through the Interaction codec registry.
     */
    public InteractionContext useBlock(Ref<EntityStore> player, int x, int y, int z) {
        InteractionContext context = null;
        for (JsonElement interaction : this.getBlockType(x, y, z).getInteractions("Use")) {
            context = this.interact(Interaction.CODEC.decode(interaction.getAsJsonObject()), player, x, y, z);
        }
        return context;
    }

    public InteractionContext interact(Interaction interaction, Ref<EntityStore> player, int x, int y, int z) {
        Store<EntityStore> store = this.entityStore.getStore();
        Player playerComponent = store.getComponent(player, Player.getComponentType());
        int slot = playerComponent.getHeldSlot();
        InteractionContext context = new InteractionContext(player, playerComponent.getHotbar().getItemStack(slot), slot, new BlockPosition(x, y, z));
        interaction.run(this, new CommandBuffer<>(store), InteractionType.Use, context);
        return context;
    }

    /**
     * Ticks the chunk store's systems, then runs the tasks queued so far.
     */
    public void tick(float dt) {
        this.chunkStore.getStore().tick(dt);
        List<Runnable> queued = new ArrayList<>(this.tasks);
        this.tasks.clear();
        queued.forEach(Runnable::run);
    }
}
