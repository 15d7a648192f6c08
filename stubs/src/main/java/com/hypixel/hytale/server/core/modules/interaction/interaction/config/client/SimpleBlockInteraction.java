/*
 * Stand-in for the game server's SimpleBlockInteraction: an interaction with the block that the
 * context targets. CODEC reads no keys of its own.
 */
package com.hypixel.hytale.server.core.modules.interaction.interaction.config.client;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.protocol.BlockPosition;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public abstract class SimpleBlockInteraction extends Interaction {
    public static final BuilderCodec<SimpleBlockInteraction> CODEC = BuilderCodec.builder(SimpleBlockInteraction.class, null).build();

    @Override
    public void run(World world, CommandBuffer<EntityStore> commandBuffer, InteractionType type, InteractionContext context) {
        BlockPosition target = context.getTargetBlock();
        this.interactWithBlock(world, commandBuffer, type, context, context.getHeldItem(), new Vector3i(target.x, target.y, target.z), new CooldownHandler());
    }

    protected abstract void interactWithBlock(World world, CommandBuffer<EntityStore> commandBuffer, InteractionType type, InteractionContext context,
            ItemStack itemStack, Vector3i targetBlock, CooldownHandler cooldownHandler);

    /**
     * The client's prediction of the interaction; the stand-in server never calls it.
     */
    protected abstract void simulateInteractWithBlock(InteractionType type, InteractionContext context, ItemStack itemStack, World world, Vector3i targetBlock);
}
