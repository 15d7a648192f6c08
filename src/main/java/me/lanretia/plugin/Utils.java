/*
 * Server-side helpers for farming machines and players, working on the world's chunk store and
 * entity store. The sprinkler and harvester routines take a spherical set of positions around a
 * machine block, apply waterBlocks or harvestBlocks to each, then spend one unit of the machine's
 * water or harvest counter and wake the machine's neighbourhood through markBlockUpdate. Each
 * block access looks up its chunk section and silently skips any position whose section,
 * components or block type are missing. The remaining helpers remove or replace an item in a
 * player's pickup container, and teleport an entity while recording the previous location in its
 * teleport history.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.builtin.adventure.farming.FarmingUtil;
import com.hypixel.hytale.builtin.adventure.farming.states.TilledSoilBlock;
import com.hypixel.hytale.builtin.teleport.components.TeleportHistory;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.command.system.arguments.types.Coord;
import com.hypixel.hytale.server.core.command.system.arguments.types.RelativeFloat;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.InventoryUtils;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import javax.annotation.Nonnull;

import org.joml.Vector3d;
import org.joml.Vector3i;

public class Utils {
    /**
     * Captured once when Utils is initialised, so every helper here logs through the same logger.
     */
    static HytaleLogger LOGGER = Plugin.get().getHytaleLogger();

    public static void info(String message) {
        LOGGER.atInfo().log("LanreTia Farming: " + message);
    }

    /**
     * Turns on ticking for the 3x3x3 cube centred on the given block. Each of the 27 positions
     * looks up its own section, so neighbours across a section boundary are reached too, and
     * unloaded or invalid sections are skipped.
     */
    public static void markBlockUpdate(World world, int x, int y, int z) {
        ChunkStore chunkStore = world.getChunkStore();
        Store<ChunkStore> store = chunkStore.getStore();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int nx = x + dx;
                    int ny = y + dy;
                    int nz = z + dz;

                    Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(nx, ny, nz);
                    if (sectionRef == null || !sectionRef.isValid())
                        continue;

                    BlockSection section = store.getComponent(sectionRef, BlockSection.getComponentType());
                    if (section == null)
                        continue;

                    section.setTicking(nx, ny, nz, true);
                }
            }
        }
    }

    /**
     * Does nothing when the sprinkler has no water left or is disabled. Otherwise it costs exactly
     * one water unit per call, however many blocks were watered.
     */
    public static void waterPlantsInRadius(SprinklerBlock block, WorldTimeResource time, World world, long duration,
            int centerX, int centerY, int centerZ, int radius) {

        if (block.getWaterAmount() <= 0 || block.getEnabled() == false) {
            return;
        }
        // Loop through all blocks in a cube around the center
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    // Calculate distance from center
                    double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) + Math.pow(z - centerZ, 2));

                    // The test keeps points within a sphere of the given radius. For radius 1,
                    // that is the centre plus the six face neighbours: 7 of the 27 cube cells.
                    if (distance <= radius) {
                        // Only the X and Z of a passing point are used, so the watered set is the
                        // disc of columns around the centre at centerY. Because waterBlocks also
                        // checks one block lower, soil at centerY or centerY - 1 is reached.
                        Vector3i targetBlock = new Vector3i(x, centerY, z); // keep Y from center
                        waterBlocks(world, time, targetBlock, duration);
                    }
                }
            }
        }

        // Decrement happens after the loop, so a call that finds no soil still uses a unit.
        block.setWaterAmount(block.getWaterAmount() - 1);
        markBlockUpdate(world, centerX, centerY, centerZ);
    }

    /**
     * Same sphere walk as the sprinkler, but with the real Y of every point. For radius 2, that is
     * 33 positions (1 + 6 + 12 + 8 + 6 at squared distances 0 to 4). One harvest charge is spent
     * per call.
     */
    public static void harvestCropsInRadius(HarvesterBlock block, CommandBuffer<EntityStore> commandBuffer, Ref<EntityStore> ref, World world, int centerX,
            int centerY, int centerZ, int radius) {

        if (block.getHarvestAmount() <= 0 || block.getEnabled() == false) {
            return;
        }
        // Loop through all blocks in a cube around the center
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    // Calculate distance from center
                    double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) + Math.pow(z - centerZ, 2));

                    if (distance <= radius) {
                        Vector3i targetBlock = new Vector3i(x, y, z);
                        harvestBlocks(world, commandBuffer, ref, targetBlock);
                    }
                }
            }
        }

        block.setHarvestAmount(block.getHarvestAmount() - 1);
        markBlockUpdate(world, centerX, centerY, centerZ);
    }

    /**
     * The container is chosen by the stack's item and the player's settings. The slot number is
     * therefore taken within that container, not across the whole inventory.
     */
    public static void removeItemStack(@Nonnull Ref<EntityStore> ref, @Nonnull ItemStack stack, short slot,
            PlayerSettings playerSettings, @Nonnull ComponentAccessor<EntityStore> componentAccessor) {
        InventoryUtils.getContainerForItemPickup(ref, stack.getItem(), playerSettings, componentAccessor)
                .removeItemStackFromSlot(slot);
    }

    public static void replaceItemStack(@Nonnull Ref<EntityStore> ref, @Nonnull ItemStack stack, @Nonnull ItemStack newStack, short slot,
            PlayerSettings playerSettings, @Nonnull ComponentAccessor<EntityStore> componentAccessor) {
        // The original stack is passed along with the new one, so the container can match the
        // slot's current contents before swapping.
        InventoryUtils.getContainerForItemPickup(ref, stack.getItem(), playerSettings, componentAccessor)
                .replaceItemStackInSlot(slot, stack, newStack);
    }

    /**
     * Reads the block's type and rotation at the target, then hands the actual harvest to
     * FarmingUtil with the given entity ref as the harvester. Unloaded sections and unknown block
     * ids end the call quietly.
     */
    public static void harvestBlocks(World world, CommandBuffer<EntityStore> commandBuffer, Ref<EntityStore> ref, Vector3i targetBlock) {
        ChunkStore chunkStore = world.getChunkStore();
        Store<ChunkStore> store = chunkStore.getStore();

        Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(targetBlock.x, targetBlock.y, targetBlock.z);
        if (sectionRef == null || !sectionRef.isValid()) {
            return;
        }
        BlockSection section = store.getComponent(sectionRef, BlockSection.getComponentType());
        if (section == null) {
            return;
        }
        // The same index serves both the type lookup and the rotation lookup below.
        int index = ChunkUtil.indexBlock(targetBlock.x, targetBlock.y, targetBlock.z);
        BlockType blockType = BlockType.getAssetMap().getAsset(section.get(index));
        if (blockType == null) {
            return;
        }
        int rotationIndex = section.getRotationIndex(index);

        FarmingUtil.harvest(store, commandBuffer, ref, blockType, rotationIndex, targetBlock);
    }

    /**
     * Sets a tilled soil block's watered-until time to the current game time plus duration
     * seconds. It then schedules the soil to tick again at that moment and wakes the block above
     * it, which is usually the crop.
     */
    public static void waterBlocks(World world, WorldTimeResource time, Vector3i targetBlock, long duration){
        int x = targetBlock.x();
        int y = targetBlock.y();
        int z = targetBlock.z();

        ChunkStore chunkStore = world.getChunkStore();
        Store<ChunkStore> store = chunkStore.getStore();
        Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        if (sectionRef == null || !sectionRef.isValid()) {
            return;
        }
        BlockSection section = store.getComponent(sectionRef, BlockSection.getComponentType());
        BlockComponentSection blockComponents = store.getComponent(sectionRef, BlockComponentSection.getComponentType());
        if (section == null || blockComponents == null) {
            return;
        }
        int index = ChunkUtil.indexBlock(x, y, z);

        BlockType blockType = BlockType.getAssetMap().getAsset(section.get(index));

        // Not tilled soil: try the block just below instead
        if (blockType == null || !BlockEntity.declaresComponent(blockType, TilledSoilBlock.getComponentType())) {
            y--;
            // Below the bottom of the world there is nothing to water.
            if (y < 0) {
                return;
            }
            sectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
            if (sectionRef == null || !sectionRef.isValid()) {
                return;
            }

            section = store.getComponent(sectionRef, BlockSection.getComponentType());
            blockComponents = store.getComponent(sectionRef, BlockComponentSection.getComponentType());
            if (section == null || blockComponents == null) {
                return;
            }

            index = ChunkUtil.indexBlock(x, y, z);

            blockType = BlockType.getAssetMap().getAsset(section.get(index));

            if (blockType == null || !BlockEntity.declaresComponent(blockType, TilledSoilBlock.getComponentType())) {
                return;
            }
        }

        // Soil that has never been interacted with may have no block entity yet. ensureBlockEntity
        // creates one so that the TilledSoilBlock component can be read.
        Ref<ChunkStore> blockRef = blockComponents.getBlockReference(index);
        if (blockRef == null || !blockRef.isValid()) {
            blockRef = BlockEntity.ensureBlockEntity(store, sectionRef, blockComponents, x, y, z, blockType, section.getFiller(index));
        }

        if (blockRef == null || !blockRef.isValid()) {
            return;
        }

        TilledSoilBlock soil = store.getComponent(blockRef, TilledSoilBlock.getComponentType());
        if (soil == null) {
            return;
        }

        // Duration is in seconds of game time: duration 300 with game time T gives T plus 5
        // minutes.
        Instant wateredUntil = time.getGameTime().plus(duration, ChronoUnit.SECONDS);

        soil.setWateredUntil(wateredUntil);
        // Without marking the block for saving, the new watered-until time could be lost when the
        // chunk is saved.
        blockComponents.markBlockNeedsSaving(index);

        section.setTicking(x, y, z, true);
        // The scheduled tick at wateredUntil lets the soil react when the water runs out.
        section.scheduleTick(index, wateredUntil);

        // When y and y + 1 fall in the same section (equal chunk coordinates), the already loaded
        // section is reused. Otherwise the block above lives in the next section up, which has to
        // be looked up. If that section is missing, the soil keeps its new state and only the
        // wake-up of the block above is skipped.
        if (ChunkUtil.chunkCoordinate(y) == ChunkUtil.chunkCoordinate(y + 1)) {
            section.setTicking(x, y + 1, z, true);
        } else {
            Ref<ChunkStore> aboveSectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y + 1, z);
            if (aboveSectionRef == null || !aboveSectionRef.isValid()) {
                return;
            }

            BlockSection aboveSection = store.getComponent(aboveSectionRef, BlockSection.getComponentType());
            if (aboveSection == null) {
                return;
            }

            aboveSection.setTicking(x, y + 1, z, true);
        }
    }

    /**
     * Moves the entity by adding a Teleport component, and does not change the transform directly.
     * Angles are taken in degrees and resolved against the current head rotation.
     */
    public static void teleportPlayer(World world, Ref<EntityStore> ref, double argX, double argY, double argZ,
            float argYaw, float argPitch, float argRoll) {

        Store<EntityStore> store = ref.getStore();

        TransformComponent transformComponent = store.getComponent(ref,
                TransformComponent.getComponentType());
        assert transformComponent != null;
        HeadRotation headRotationComponent = store.getComponent(ref, HeadRotation.getComponentType());
        assert headRotationComponent != null;
        Vector3d previousPos = transformComponent.getPosition();
        Rotation3f previousHeadRotation = headRotationComponent.getRotation();
        Rotation3f previousBodyRotation = transformComponent.getRotation();

        // All three flags are false. Resolving against the current position therefore yields the
        // passed value, with Y resolved at the target X and Z.
        Coord relX = new Coord(argX, false, false, false);
        Coord relY = new Coord(argY, false, false, false);
        Coord relZ = new Coord(argZ, false, false, false);

        double x = relX.resolveXZ(previousPos.x());
        double z = relZ.resolveXZ(previousPos.z());
        double y = relY.resolveYAtWorldCoords(previousPos.y(), world, x, z);

        // 57.295776 converts the stored radians to degrees for RelativeFloat, and 0.017453292
        // converts the result back to radians. For example, a yaw of 90 gives about 1.5708 rad.
        float yaw = new RelativeFloat(argYaw, false).resolve(previousHeadRotation.yaw() * 57.295776F) * 0.017453292F;
        float pitch = new RelativeFloat(argPitch, false).resolve(previousHeadRotation.pitch() * 57.295776F)
                * 0.017453292F;
        float roll = new RelativeFloat(argRoll, false).resolve(previousHeadRotation.roll() * 57.295776F) * 0.017453292F;
        // The body takes the new yaw but keeps its previous pitch and roll. The head takes all
        // three new angles.
        Teleport teleport = Teleport.createExact(new Vector3d(x, y, z),
                new Rotation3f(previousBodyRotation.pitch(), yaw, previousBodyRotation.roll()),
                new Rotation3f(pitch, yaw, roll));
        store.addComponent(ref, Teleport.getComponentType(), teleport);
        Player player = store.getComponent(ref, Player.getComponentType());
        // History is kept only for entities with a Player component. It records the position and
        // head rotation from before the move, so a later return goes back there.
        if (player != null) {
            store.ensureAndGetComponent(ref, TeleportHistory.getComponentType()).append(world,
                    previousPos, previousHeadRotation,
                    String.format("Teleport to (%s, %s, %s)", x, y, z));
        }
    }

}
