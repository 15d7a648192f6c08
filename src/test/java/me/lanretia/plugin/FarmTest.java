/*
 * Tests the sprinkler, harvester, ticking, failure and teleport jobs on a stand-in world, with the
 * plug-in loaded by the host's loader on its default settings (radius 5, no water or charge, one
 * day of watering). Each test lays tilled soil around a sprinkler and places a harvester apart.
 */
package me.lanretia.plugin;

import com.google.gson.JsonParser;
import com.hypixel.hytale.builtin.adventure.farming.states.TilledSoilBlock;
import com.hypixel.hytale.builtin.teleport.components.TeleportHistory;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.core.plugin.PluginLoader;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FarmTest {
    /**
     * Epoch plus 86400 seconds: the watered-until time the tests expect when no game time has
     * passed and the default one-day watering duration applies. A test that advances the clock
     * adds that advance on top, as the one-hour test does.
     */
    private static final Instant ONE_DAY_AFTER_START = Instant.EPOCH.plus(Duration.ofDays(1));
    private World world;
    private Store<EntityStore> entities;

    /**
     * Runs once for the whole class with an empty temporary folder, so no settings file is there
     * beforehand and every test sees the defaults (radius 5, no stored water or charge).
     */
    @BeforeAll
    static void load(@TempDir Path data) throws Exception {
        PluginLoader.load(data);
    }

    /**
     * A new World for each test keeps placed blocks, machine state and player replies from leaking
     * from one test into the next.
     */
    @BeforeEach
    void layFarm() {
        this.world = new World();
        this.entities = this.world.getEntityStore().getStore();
        // The section must be loaded before any setBlock call. The tests read every block state
        // they check through this one section, including the harvester's at (24, 11, 24).
        this.world.getChunkStore().loadSection(0, 0, 0);
        // Lays a 13 by 13 square of soil at y 10, with x and z both from 2 to 14. It is centred
        // under the sprinkler column at x 8, z 8, so radius-5 offsets in any direction stay on
        // soil.
        for (int x = 2; x <= 14; x++) {
            for (int z = 2; z <= 14; z++) {
                this.world.setBlock(x, 10, z, BlockType.TILLED_SOIL);
            }
        }
        this.world.setBlock(8, 11, 8, "Sprinkler");
        // The harvester sits 16 blocks from the sprinkler on both x and z, away from the soil
        // square, so sprinkler and harvester tests don't disturb each other's blocks.
        this.world.setBlock(24, 11, 24, "Harvester");
    }

    private static ItemStack item(String id, int quantity) {
        return new ItemStack(id, quantity, null);
    }

    private Ref<EntityStore> farmer(GameMode gameMode, ItemStack... hotbar) {
        return this.world.addPlayer("Farmer", gameMode, hotbar);
    }

    /**
     * The held slot is set before the use, because the machine reacts to whatever the farmer holds
     * in that slot when the block is used.
     */
    private InteractionState use(Ref<EntityStore> farmer, int slot, int x, int y, int z) {
        this.entities.getComponent(farmer, Player.getComponentType()).setHeldSlot(slot);
        return this.world.useBlock(farmer, x, y, z).getState().state;
    }

    private ItemStack held(Ref<EntityStore> farmer, int slot) {
        return this.entities.getComponent(farmer, Player.getComponentType()).getHotbar().getItemStack(slot);
    }

    /**
     * Raw texts of every message sent to the farmer, in the order they were sent; the tests
     * compare whole lists or pick one by index.
     */
    private List<String> replies(Ref<EntityStore> farmer) {
        return this.entities.getComponent(farmer, PlayerRef.getComponentType()).getMessages().stream().map(message -> message.getRawText()).toList();
    }

    private SprinklerBlock sprinkler() {
        return this.world.getBlockComponent(8, 11, 8, SprinklerBlock.getComponentType());
    }

    private HarvesterBlock harvester() {
        return this.world.getBlockComponent(24, 11, 24, HarvesterBlock.getComponentType());
    }

    private Instant wateredUntil(int x, int y, int z) {
        return this.world.getBlockComponent(x, y, z, TilledSoilBlock.getComponentType()).getWateredUntil();
    }

    /**
     * Reads a component of the chunk section that holds block (0, 0, 0), which is the section that
     * layFarm loaded.
     */
    private <T> T section(ComponentType<ChunkStore, T> type) {
        return this.world.getChunkStore().getStore().getComponent(this.world.getChunkStore().getChunkSectionReferenceAtBlock(0, 0, 0), type);
    }

    @Test
    void waterBucketAddsWaterAndLeavesAnEmptyBucket() {
        // The sprinkler starts with the default water amount of 0, so one filled bucket should
        // give an amount of 1 and leave an empty "Container_Bucket" in the slot.
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Container_Bucket_State_Filled_Water", 1));
        this.use(farmer, 0, 8, 11, 8);
        assertEquals(List.of("Added Water! Amount: 1"), this.replies(farmer));
        assertEquals(1, this.sprinkler().getWaterAmount());
        assertEquals("Container_Bucket", this.held(farmer, 0).getItemId());
    }

    @Test
    void emptyHandWatersTheTilledSoilInItsRadius() {
        this.world.setBlock(11, 11, 8, BlockType.TILLED_SOIL);
        // Advancing game time by one hour before watering shows that the watering duration is
        // counted from the current game time, not from the start.
        this.entities.getResource(WorldTimeResource.getResourceType()).advance(Duration.ofHours(1));
        // Slot 0 holds the bucket that adds one unit of water; slot 1 is an empty hand, and using
        // the sprinkler with it spends that unit.
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Container_Bucket_State_Filled_Water", 1), null);
        this.use(farmer, 0, 8, 11, 8);
        this.use(farmer, 1, 8, 11, 8);

        // Index 1 is the reply to the empty-hand use. "Amount Left: 0" is the one unit of water
        // minus the one spent.
        assertEquals("Watering! Amount Left: 0", this.replies(farmer).get(1));
        assertTrue(this.sprinkler().getEnabled());
        // Epoch + 1 day + 1 hour: the one-hour advance plus the default 86400-second duration.
        Instant until = ONE_DAY_AFTER_START.plus(Duration.ofHours(1));
        // This soil sits at the sprinkler's own height, three blocks away on x, so the watered
        // range includes the sprinkler's level as well as the layer below.
        assertEquals(until, this.wateredUntil(11, 11, 8));
        assertEquals(until, this.wateredUntil(4, 10, 5));
        // Soil at (4, 10, 5) lies at offsets 4 and 3 from the sprinkler column. It is expected to
        // be marked for saving, to have a tick scheduled at the watered-until time, and to have
        // both itself and the block above it ticking.
        int index = ChunkUtil.indexBlock(4, 10, 5);
        assertTrue(this.section(BlockComponentSection.getComponentType()).needsSaving(index));
        assertEquals(until, this.section(BlockSection.getComponentType()).getScheduledTick(index));
        assertTrue(this.section(BlockSection.getComponentType()).isTicking(4, 10, 5));
        assertTrue(this.section(BlockSection.getComponentType()).isTicking(4, 11, 5));
        // Soil at (3, 10, 5), at offsets 5 and 3, is expected to stay unwatered. Together with (4,
        // 10, 5), this fixes where the radius-5 boundary falls.
        assertNull(this.wateredUntil(3, 10, 5));
    }

    @Test
    void onlyAFullCanRefillsAndCreativeKeepsTheHeldItem() {
        // The first can is at its default durability and the second is set to 40. The test expects
        // only the first one to count as full.
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Tool_Watering_Can", 1), item("Tool_Watering_Can", 1).withDurability(40));
        this.use(farmer, 0, 8, 11, 8);
        // Refilling empties the can to durability 0 while adding one unit of water.
        assertEquals(0, this.held(farmer, 0).getDurability());
        // The can at 40 adds no water. The use falls through to watering, spends the unit from
        // slot 0 and leaves the can at 40.
        this.use(farmer, 1, 8, 11, 8);
        assertEquals(List.of("Added Water! Amount: 1", "Watering! Amount Left: 0"), this.replies(farmer));
        assertEquals(40, this.held(farmer, 1).getDurability());
        // No time was advanced, so the soil below the sprinkler is watered until exactly one day
        // after the start.
        assertEquals(ONE_DAY_AFTER_START, this.wateredUntil(8, 10, 8));

        ItemStack bucket = item("Container_Bucket_State_Filled_Water", 1);
        ItemStack essence = item("Ingredient_Life_Essence", 1);
        // In Creative mode the test expects the same ItemStack instances to stay in the slots
        // (assertSame), while the water and charge are still added.
        Ref<EntityStore> builder = this.farmer(GameMode.Creative, bucket, essence);
        this.use(builder, 0, 8, 11, 8);
        this.use(builder, 1, 24, 11, 24);
        assertSame(bucket, this.held(builder, 0));
        assertSame(essence, this.held(builder, 1));
        // The sprinkler's water went from 1 to 0 when the farmer watered, then back to 1 from the
        // creative bucket; the harvester went from 0 to 1 from one essence.
        assertEquals(List.of(1, 1), List.of(this.sprinkler().getWaterAmount(), this.harvester().getHarvestAmount()));
    }

    @Test
    void lifeEssenceChargesTheHarvesterAndOneItemLeavesTheStack() {
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Ingredient_Life_Essence", 2), item("Ingredient_Life_Essence_Concentrated", 1));
        this.use(farmer, 0, 24, 11, 24);
        this.use(farmer, 1, 24, 11, 24);
        // One life essence adds 1 charge and a concentrated one adds 100, so 0 → 1 → 101.
        assertEquals(List.of("Added Harvest! Amount: 1", "Added Harvest! Amount: 101"), this.replies(farmer));
        // Only one item is taken per use. The stack of 2 keeps 1, and the single concentrated
        // essence leaves its slot null.
        assertEquals(1, this.held(farmer, 0).getQuantity());
        assertNull(this.held(farmer, 1));
    }

    @Test
    void emptyHandHarvestsTheCropsInItsRadius() {
        // Three crops are placed: 3 blocks off on z at the harvester's height, 4 blocks straight
        // above it, and 6 blocks off on z. The test expects the first two to be harvested (turned
        // EMPTY) and the third, outside radius 5, to stay.
        this.world.setBlock(24, 11, 27, BlockType.RIPE_CROP);
        this.world.setBlock(24, 15, 24, BlockType.RIPE_CROP);
        this.world.setBlock(24, 11, 30, BlockType.RIPE_CROP);
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Ingredient_Life_Essence", 1), null);
        this.use(farmer, 0, 24, 11, 24);
        this.use(farmer, 1, 24, 11, 24);

        assertEquals("Harvesting! Amount Left: 0", this.replies(farmer).get(1));
        assertTrue(this.harvester().getEnabled());
        assertEquals(BlockType.EMPTY, this.world.getBlockType(24, 11, 27).getId());
        assertEquals(BlockType.EMPTY, this.world.getBlockType(24, 15, 24).getId());
        assertEquals(BlockType.RIPE_CROP, this.world.getBlockType(24, 11, 30).getId());
    }

    @Test
    void machinesWithoutWaterOrChargeDoNothing() {
        this.world.setBlock(24, 11, 27, BlockType.RIPE_CROP);
        // A rock neither refills nor charges, so the test expects each machine to answer with its
        // "Amount Left: 0" reply. With nothing stored, no soil is watered and the crop stays.
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Rock_Stone", 1));
        this.use(farmer, 0, 8, 11, 8);
        this.use(farmer, 0, 24, 11, 24);
        assertEquals(List.of("Watering! Amount Left: 0", "Harvesting! Amount Left: 0"), this.replies(farmer));
        assertNull(this.wateredUntil(8, 10, 8));
        assertEquals(BlockType.RIPE_CROP, this.world.getBlockType(24, 11, 27).getId());
    }

    @Test
    void newMachinesTickAndATickSwitchesEnabledOnesOff() {
        // Placing a machine is expected to mark its block as ticking straight away, before anyone
        // uses it.
        assertTrue(this.section(BlockSection.getComponentType()).isTicking(8, 11, 8));
        assertTrue(this.section(BlockSection.getComponentType()).isTicking(24, 11, 24));
        // The cast makes Java pass a one-element array holding null, an empty hotbar slot, instead
        // of passing a null array to the varargs parameter.
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, (ItemStack) null);
        this.use(farmer, 0, 8, 11, 8);
        this.use(farmer, 0, 24, 11, 24);
        assertTrue(this.sprinkler().getEnabled() && this.harvester().getEnabled());

        // A single world tick is expected to switch both enabled machines off again.
        this.world.tick(1f);
        assertFalse(this.sprinkler().getEnabled());
        assertFalse(this.harvester().getEnabled());
    }

    @Test
    void interactionsFailWithoutTheirComponentOrALoadedSection() {
        // Interactions are decoded from JSON carrying only the Type key, so the test can run each
        // one against the wrong block or an unloaded position.
        Interaction sprinklerUse = Interaction.CODEC.decode(JsonParser.parseString("{Type: Sprinkler}").getAsJsonObject());
        Interaction harvesterUse = Interaction.CODEC.decode(JsonParser.parseString("{Type: Harvester}").getAsJsonObject());
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure, item("Container_Bucket_State_Filled_Water", 1));
        // The sprinkler interaction on the harvester block, and the harvester interaction on the
        // sprinkler block, should fail because the block lacks the component they need.
        assertEquals(InteractionState.Failed, this.world.interact(sprinklerUse, farmer, 24, 11, 24).getState().state);
        assertEquals(InteractionState.Failed, this.world.interact(harvesterUse, farmer, 8, 11, 8).getState().state);
        // The test treats (8, 11, 40) as a position whose section is not loaded; both interactions
        // are expected to fail there.
        assertEquals(InteractionState.Failed, this.world.interact(sprinklerUse, farmer, 8, 11, 40).getState().state);
        assertEquals(InteractionState.Failed, this.world.interact(harvesterUse, farmer, 8, 11, 40).getState().state);
        // A failed interaction sends no reply, keeps the held bucket and leaves the harvester at
        // charge 0 and disabled.
        assertEquals(List.of(), this.replies(farmer));
        assertEquals("Container_Bucket_State_Filled_Water", this.held(farmer, 0).getItemId());
        assertEquals(List.of(0, false), List.of(this.harvester().getHarvestAmount(), this.harvester().getEnabled()));
    }

    @Test
    void teleportAddsATeleportAndRecordsWhereThePlayerWas() {
        Ref<EntityStore> farmer = this.farmer(GameMode.Adventure);
        // The test expects the angles to be taken in degrees in the order yaw, pitch, roll: 90° →
        // π/2 yaw, 45° → π/4 pitch, 30° → π/6 roll.
        Utils.teleportPlayer(this.world, farmer, 1, 2, 3, 90, 45, 30);

        Teleport teleport = this.entities.getComponent(farmer, Teleport.getComponentType());
        assertEquals(new Vector3d(1, 2, 3), teleport.getPosition());
        Rotation3f head = teleport.getHeadRotation();
        assertEquals(Math.PI / 4, head.pitch(), 1e-6);
        assertEquals(Math.PI / 2, head.yaw(), 1e-6);
        assertEquals(Math.PI / 6, head.roll(), 1e-6);
        // The body rotation is expected to keep only the yaw, with pitch and roll zeroed.
        assertEquals(new Rotation3f(0, head.yaw(), 0), teleport.getRotation());
        // The first history entry is expected to hold where the player was before the teleport:
        // the origin with zero rotation, where a newly added player starts.
        TeleportHistory.Entry entry = this.entities.getComponent(farmer, TeleportHistory.getComponentType()).getEntries().get(0);
        assertEquals(new Vector3d(), entry.position());
        assertEquals(new Rotation3f(0, 0, 0), entry.rotation());
    }
}
