/*
 * Handles a player using a sprinkler block. It finds or creates the block entity at the target
 * position, reads its SprinklerBlock, and then either refills or starts the sprinkler depending on
 * the held item. A filled water bucket or a full watering can adds one to the water amount and is
 * emptied unless the player is in creative mode. Anything else, including an empty hand or a
 * partly filled can, enables the sprinkler and waters plants around it through Utils. Lookup
 * failures set the interaction state to Failed, and SprinklerSystem later switches an enabled
 * sprinkler back off.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.client.SimpleBlockInteraction;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Objects;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.joml.Vector3i;

public class SprinklerInteraction extends SimpleBlockInteraction {
    /**
     * Adds no fields of its own; the codec reuses everything SimpleBlockInteraction.CODEC reads.
     */
    public static final BuilderCodec<SprinklerInteraction> CODEC = BuilderCodec.<SprinklerInteraction, SimpleBlockInteraction>builder(SprinklerInteraction.class, SprinklerInteraction::new, SimpleBlockInteraction.CODEC).build();

    protected void interactWithBlock(@NonNullDecl World world, @NonNullDecl CommandBuffer<EntityStore> commandBuffer, @NonNullDecl InteractionType interactionType, @NonNullDecl InteractionContext interactionContext, @NullableDecl ItemStack itemStack, @NonNullDecl Vector3i targetBlock, @NonNullDecl CooldownHandler cooldownHandler) {
        // The position comes from the interaction context, not from the targetBlock parameter.
        BlockPosition blockPosition = interactionContext.getTargetBlock();
        assert blockPosition != null;
        int x = blockPosition.x;
        int y = blockPosition.y;
        int z = blockPosition.z;

        ChunkStore chunkStore = world.getChunkStore();
        Store<ChunkStore> store = chunkStore.getStore();
        Ref<ChunkStore> section = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (section == null || !section.isValid()) {
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        BlockSection blockSection = store.getComponent(section, BlockSection.getComponentType());
        BlockComponentSection blockComponentSection = store.getComponent(section, BlockComponentSection.getComponentType());
        if (blockSection == null || blockComponentSection == null) {
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        // This index into the section is used both for the block-entity lookup and for reading the
        // block type.
        int index = ChunkUtil.indexBlock(x, y, z);
        Ref<ChunkStore> ref = blockComponentSection.getBlockReference(index);

        // A block with no live entity ref gets one created from its block type and filler, so the
        // interaction can still reach a sprinkler whose entity does not exist yet; an unknown
        // block type leaves ref null, and the next check fails the interaction.
        if (ref == null || !ref.isValid()) {
            BlockType blockType = BlockType.getAssetMap().getAsset(blockSection.get(index));
            if (blockType != null) {
                ref = BlockEntity.ensureBlockEntity(store, section, blockComponentSection, x, y, z, blockType, blockSection.getFiller(index));
            }
        }

        if (ref == null || !ref.isValid()) {
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        Store<EntityStore> entityStore = world.getEntityStore().getStore();
        SprinklerBlock sprinklerBlock = store.getComponent(ref, SprinklerBlock.getComponentType());
        // Non-sprinkler blocks fail here, possibly after a block entity was created for them
        // above.
        if (sprinklerBlock == null) {
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        ItemStack item = interactionContext.getHeldItem();

        // An invalid entity ref or a non-player entity ends the interaction without setting
        // Failed.
        Ref<EntityStore> entityRef = interactionContext.getEntity();
        if (!entityRef.isValid()) {
            return;
        }

        Player player = commandBuffer.getComponent(entityRef, Player.getComponentType());
        PlayerRef playerRefComponent = entityStore.getComponent(entityRef, PlayerRef.getComponentType());
        assert playerRefComponent != null;
        if (player == null) return;

        PlayerSettings playerSettings = commandBuffer.getComponent(entityRef, PlayerSettings.getComponentType());

        // Item ids are lower-cased and matched by substring, so any id that contains these
        // fragments takes the branch regardless of case or prefix.
        if (item != null) {
            String itemId = item.getItemId().toLowerCase();
            if (itemId.contains("container_bucket_state_filled_water")) {
                sprinklerBlock.setWaterAmount(sprinklerBlock.getWaterAmount() + 1);
                Utils.markBlockUpdate(world, x, y, z);
                playerRefComponent.sendMessage(Message.raw("Added Water! Amount: " + sprinklerBlock.getWaterAmount()));
                Utils.info("Added Water! Amount: " + sprinklerBlock.getWaterAmount());

                // Outside creative mode, the held slot's bucket is swapped for one empty
                // Container_Bucket that keeps the same metadata.
                if (player.getGameMode() != GameMode.Creative)
                    Utils.replaceItemStack(Objects.requireNonNull(playerRefComponent.getReference()), item, new ItemStack("Container_Bucket", 1, item.getMetadata()), (short) interactionContext.getHeldItemSlot(), playerSettings, commandBuffer);
            } else if (itemId.contains("tool_watering_can") && item.getDurability() > 0 && item.getMaxDurability() > 0) {
                // Only a full watering can refills the sprinkler.
                if (item.getDurability() == item.getMaxDurability()) {
                    // Worked case: a can at 100 of 100 durability lands here and adds one water. A
                    // can at 40 of 100 enables the sprinkler instead. A can at 0 fails the outer
                    // test and falls through to the final else, which also enables it.
                    sprinklerBlock.setWaterAmount(sprinklerBlock.getWaterAmount() + 1);
                    Utils.markBlockUpdate(world, x, y, z);
                    playerRefComponent.sendMessage(Message.raw("Added Water! Amount: " + sprinklerBlock.getWaterAmount()));
                    Utils.info("Added Water! Amount: " + sprinklerBlock.getWaterAmount());

                    // The can is drained by setting its durability to 0 rather than replacing the
                    // item, so it stays a watering can in the same slot.
                    if (player.getGameMode() != GameMode.Creative)
                        Utils.replaceItemStack(Objects.requireNonNull(playerRefComponent.getReference()), item, item.withDurability(0), (short) interactionContext.getHeldItemSlot(), playerSettings, commandBuffer);
                } else {
                    // The flag is set before watering, and the duration and radius passed are the
                    // sprinkler's own stored values, not the config's.
                    sprinklerBlock.setEnabled(true);
                    Utils.markBlockUpdate(world, x, y, z);
                    WorldTimeResource worldTimeResource = commandBuffer.getResource(WorldTimeResource.getResourceType());
                    Utils.waterPlantsInRadius(sprinklerBlock, worldTimeResource, world, sprinklerBlock.getWaterDuration(), x, y, z, sprinklerBlock.getWaterRadius());
                    playerRefComponent.sendMessage(Message.raw("Watering! Amount Left: " + sprinklerBlock.getWaterAmount()));
                }
            } else {
                // Any other held item starts the sprinkler the same way an empty hand does.
                sprinklerBlock.setEnabled(true);
                Utils.markBlockUpdate(world, x, y, z);
                WorldTimeResource worldTimeResource = commandBuffer.getResource(WorldTimeResource.getResourceType());
                Utils.waterPlantsInRadius(sprinklerBlock, worldTimeResource, world, sprinklerBlock.getWaterDuration(), x, y, z, sprinklerBlock.getWaterRadius());
                playerRefComponent.sendMessage(Message.raw("Watering! Amount Left: " + sprinklerBlock.getWaterAmount()));
            }
        } else {
            sprinklerBlock.setEnabled(true);
            Utils.markBlockUpdate(world, x, y, z);
            WorldTimeResource worldTimeResource = commandBuffer.getResource(WorldTimeResource.getResourceType());
            Utils.waterPlantsInRadius(sprinklerBlock, worldTimeResource, world, sprinklerBlock.getWaterDuration(), x, y, z, sprinklerBlock.getWaterRadius());
            // The message reports waterAmount as read after Utils.waterPlantsInRadius returns.
            playerRefComponent.sendMessage(Message.raw("Watering! Amount Left: " + sprinklerBlock.getWaterAmount()));
        }
    }

    /**
     * Does nothing, so every effect of the interaction comes from interactWithBlock.
     */
    protected void simulateInteractWithBlock(@NonNullDecl InteractionType interactionType, @NonNullDecl InteractionContext interactionContext, @NullableDecl ItemStack itemStack, @NonNullDecl World world, @NonNullDecl Vector3i targetBlock) {

    }
}
