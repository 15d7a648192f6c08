/*
 * Stand-in for the game server's Interaction: something a player does, built by CODEC from the
 * JSON of a block type's interactions by its "Type".
 */
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.TypedCodecMap;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class Interaction {
    public static final TypedCodecMap<Interaction> CODEC = new TypedCodecMap<>();

    public abstract void run(World world, CommandBuffer<EntityStore> commandBuffer, InteractionType type, InteractionContext context);
}
