/*
 * Handles a player using a harvester block. interactWithBlock resolves the target position to its
 * chunk section, finds or creates the block entity there, and reads its HarvesterBlock component;
 * if any of these is missing, it sets the interaction state to Failed. With life essence in hand,
 * the harvest amount grows by 1, or by 100 for the concentrated kind, and outside Creative mode
 * one item is taken from the held stack. With any other item or an empty hand, the harvester is
 * enabled and Utils.harvestCropsInRadius runs over its radius.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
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

public class HarvesterInteraction extends SimpleBlockInteraction {
    public HarvesterInteraction(){}

    @Override
    protected void interactWithBlock(@NonNullDecl World world, @NonNullDecl CommandBuffer<EntityStore> commandBuffer, @NonNullDecl InteractionType interactionType, @NonNullDecl InteractionContext interactionContext, @NullableDecl ItemStack itemStack, @NonNullDecl Vector3i targetBlock, @NonNullDecl CooldownHandler cooldownHandler) {
        // targetBlock holds world coordinates. They are used both for the chunk section lookup and
        // for every Utils call below.
        int x = targetBlock.x();
        int y = targetBlock.y();
        int z = targetBlock.z();

        ChunkStore chunkStore= world.getChunkStore();
        Store<ChunkStore> store= chunkStore.getStore();
        Ref<ChunkStore> chunkEntityReference = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (chunkEntityReference == null || !chunkEntityReference.isValid()) {
            // The block's chunk section is not available
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        BlockSection section = store.getComponent(chunkEntityReference, BlockSection.getComponentType());
        BlockComponentSection blockComponentChunk = store.getComponent(chunkEntityReference, BlockComponentSection.getComponentType());
        if (section != null && blockComponentChunk != null){
            // ChunkUtil.indexBlock packs the coordinates into the single index that both
            // BlockSection and BlockComponentSection use for this block.
            int index = ChunkUtil.indexBlock(x, y, z);
            Ref<ChunkStore> blockRef =  blockComponentChunk.getBlockReference(index);

            // The block entity may not exist yet. In that case, the block id stored at the index
            // is looked up as a BlockType, and BlockEntity.ensureBlockEntity creates the entity,
            // given the filler value at that index. If the id has no asset, blockRef keeps its old
            // value.
            if (blockRef == null || !blockRef.isValid()) {
                BlockType blockType = BlockType.getAssetMap().getAsset(section.get(index));
                if (blockType != null) {
                    blockRef = BlockEntity.ensureBlockEntity(store, chunkEntityReference, blockComponentChunk, x, y, z, blockType, section.getFiller(index));
                }
            }

            // A block that still has no entity cannot hold a HarvesterBlock, so the interaction
            // fails.
            if (blockRef == null) {
                interactionContext.getState().state = InteractionState.Failed;
            } else {
                Store<EntityStore> entityStore = world.getEntityStore().getStore();
                // Only blocks that carry the HarvesterBlock component go further. Any other block
                // fails the interaction in the else branch below.
                HarvesterBlock harvesterBlock = store.getComponent(blockRef, HarvesterBlock.getComponentType());
                if (harvesterBlock != null) {
                    // Get player info
                    ItemStack itemInHand = interactionContext.getHeldItem();

                    Ref<EntityStore> ref = interactionContext.getEntity();
                    // This early return, and the one for a missing Player component, leave the
                    // interaction state untouched rather than setting Failed.
                    if (!ref.isValid()) return;

                    Player playerComponent = commandBuffer.getComponent(ref, Player.getComponentType());
                    PlayerRef playerRefComponent = entityStore.getComponent(ref, PlayerRef.getComponentType());
                    assert playerRefComponent != null;

                    // Make sure it's a player
                    if (playerComponent == null) return;

                    // playerSettings and the held slot are only passed through to the Utils
                    // inventory helpers.
                    PlayerSettings playerSettings = commandBuffer.getComponent(ref, PlayerSettings.getComponentType());

                    if (itemInHand != null) {
                        String itemInHandId = itemInHand.getItemId();
                        short heldItemSlot = (short) interactionContext.getHeldItemSlot();

                        // Check if item is life essence
                        if (itemInHandId.equalsIgnoreCase("ingredient_life_essence")) {
                            harvesterBlock.setHarvestAmount(harvesterBlock.getHarvestAmount() + 1);
                            Utils.markBlockUpdate(world, x, y, z);
                            playerRefComponent.sendMessage(Message.raw("Added Harvest! Amount: " + harvesterBlock.getHarvestAmount()));
                            Utils.info("Added Harvest! Amount: " + harvesterBlock.getHarvestAmount());
                            // Creative players keep their item. Otherwise one item is consumed: a
                            // stack of 5 is replaced by a stack of 4, while a stack of 1 gives 1 -
                            // 1 = 0, which fails the > 0 test, so the whole stack is removed
                            // instead.
                            if (playerComponent.getGameMode() != GameMode.Creative) {
                                if ((itemInHand.getQuantity()-1) > 0) {
                                    ItemStack item = itemInHand.withQuantity(itemInHand.getQuantity() - 1);
                                    // If withQuantity returns null, nothing is replaced, but the
                                    // amount has already been raised.
                                    if (item != null) {
                                        Utils.replaceItemStack(Objects.requireNonNull(playerRefComponent.getReference()), itemInHand, item, heldItemSlot, playerSettings, commandBuffer);
                                    }
                                } else {
                                    Utils.removeItemStack(Objects.requireNonNull(playerRefComponent.getReference()), itemInHand, heldItemSlot, playerSettings, commandBuffer);
                                }
                            }
                        } else if (itemInHandId.equalsIgnoreCase("ingredient_life_essence_concentrated")) { // Check if item is concentrated life essence
                            // Follows the same flow as the plain essence branch, with a larger
                            // increment: a harvester at 3 goes to 103.
                            harvesterBlock.setHarvestAmount(harvesterBlock.getHarvestAmount() + 100);
                            Utils.markBlockUpdate(world, x, y, z);
                            playerRefComponent.sendMessage(Message.raw("Added Harvest! Amount: " + harvesterBlock.getHarvestAmount()));
                            Utils.info("Added Harvest! Amount: " + harvesterBlock.getHarvestAmount());
                            if (playerComponent.getGameMode() != GameMode.Creative) {
                                if ((itemInHand.getQuantity()-1) > 0) {
                                    ItemStack item = itemInHand.withQuantity(itemInHand.getQuantity() - 1);
                                    if (item != null) {
                                        Utils.replaceItemStack(Objects.requireNonNull(playerRefComponent.getReference()), itemInHand, item, heldItemSlot, playerSettings, commandBuffer);
                                    }
                                } else {
                                    Utils.removeItemStack(Objects.requireNonNull(playerRefComponent.getReference()), itemInHand, heldItemSlot, playerSettings, commandBuffer);
                                }
                            }
                        } else {
                            // Any other held item behaves like an empty hand: enable first, then
                            // harvest right away with the current radius. The message reads the
                            // amount after harvestCropsInRadius returns.
                            harvesterBlock.setEnabled(true);
                            Utils.markBlockUpdate(world, x, y, z);
                            Utils.harvestCropsInRadius(harvesterBlock, commandBuffer, ref, world, x, y, z, harvesterBlock.getHarvestRadius());
                            playerRefComponent.sendMessage(Message.raw("Harvesting! Amount Left: " + harvesterBlock.getHarvestAmount()));
                        }
                    } else {
                        // An empty hand takes the same steps as the fallback branch above.
                        harvesterBlock.setEnabled(true);
                        Utils.markBlockUpdate(world, x, y, z);
                        Utils.harvestCropsInRadius(harvesterBlock, commandBuffer, ref, world, x, y, z, harvesterBlock.getHarvestRadius());
                        playerRefComponent.sendMessage(Message.raw("Harvesting! Amount Left: " + harvesterBlock.getHarvestAmount()));
                    }
                } else {
                    interactionContext.getState().state = InteractionState.Failed;
                }
            }
        } else {
            interactionContext.getState().state = InteractionState.Failed;
        }
    }

    @Override
    protected void simulateInteractWithBlock(@NonNullDecl InteractionType interactionType, @NonNullDecl InteractionContext interactionContext, @NullableDecl ItemStack itemStack, @NonNullDecl World world, @NonNullDecl Vector3i targetBlock) {}

    /**
     * Built on SimpleBlockInteraction.CODEC so that the inherited settings decode. Plugin
     * registers it under "Harvester".
     */
    public static final BuilderCodec<HarvesterInteraction> CODEC = BuilderCodec.builder(HarvesterInteraction.class, HarvesterInteraction::new, SimpleBlockInteraction.CODEC).build();
}
