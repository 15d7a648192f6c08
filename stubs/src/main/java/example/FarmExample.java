/*
 * The example: does the host's part on the stand-in server and no more. It loads the plug-in with
 * the data folder run/, lays a field of tilled soil with ripe crops around a sprinkler and beside
 * a harvester, has a player in Adventure mode use both, ticks the world once, runs the command,
 * and prints each reply and what changed.
 */
package example;

import com.hypixel.hytale.builtin.adventure.farming.states.TilledSoilBlock;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.PluginLoader;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.nio.file.Path;

import me.lanretia.plugin.HarvesterBlock;
import me.lanretia.plugin.SprinklerBlock;

public class FarmExample {
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = PluginLoader.load(Path.of("run"));
        World world = new World();
        world.getChunkStore().loadSection(0, 0, 0);
        for (int x = 6; x <= 10; x++) {
            for (int z = 6; z <= 10; z++) {
                world.setBlock(x, 10, z, BlockType.TILLED_SOIL);
                world.setBlock(x, 11, z, BlockType.RIPE_CROP);
            }
        }
        world.setBlock(8, 11, 8, "Sprinkler");
        world.setBlock(8, 11, 12, "Harvester");

        Ref<EntityStore> farmer = world.addPlayer("Farmer", GameMode.Adventure,
                new ItemStack("Container_Bucket_State_Filled_Water", 1, null), null, new ItemStack("Ingredient_Life_Essence", 2, null));
        Store<EntityStore> entities = world.getEntityStore().getStore();
        Player player = entities.getComponent(farmer, Player.getComponentType());

        world.useBlock(farmer, 8, 11, 8);
        System.out.println("Held slot 0 now holds " + player.getHotbar().getItemStack(0).getItemId());
        player.setHeldSlot(1);
        world.useBlock(farmer, 8, 11, 8);
        TilledSoilBlock soil = world.getBlockComponent(6, 10, 6, TilledSoilBlock.getComponentType());
        System.out.println("Soil at (6, 10, 6) watered until " + soil.getWateredUntil());

        player.setHeldSlot(2);
        world.useBlock(farmer, 8, 11, 12);
        System.out.println("Essence left in slot 2: " + player.getHotbar().getItemStack(2).getQuantity());
        player.setHeldSlot(1);
        world.useBlock(farmer, 8, 11, 12);
        int crops = 0;
        for (int x = 6; x <= 10; x++) {
            for (int z = 6; z <= 10; z++) {
                if (world.getBlockType(x, 11, z).getId().equals(BlockType.RIPE_CROP)) crops++;
            }
        }
        System.out.println("Ripe crops left: " + crops + " of 24");

        SprinklerBlock sprinkler = world.getBlockComponent(8, 11, 8, SprinklerBlock.getComponentType());
        HarvesterBlock harvester = world.getBlockComponent(8, 11, 12, HarvesterBlock.getComponentType());
        System.out.println("Before the tick: sprinkler enabled " + sprinkler.getEnabled() + ", harvester enabled " + harvester.getEnabled());
        world.tick(1f);
        System.out.println("After the tick: sprinkler enabled " + sprinkler.getEnabled() + ", harvester enabled " + harvester.getEnabled());

        plugin.getCommandRegistry().execute(entities.getComponent(farmer, PlayerRef.getComponentType()), "/" + plugin.getName().toLowerCase());
    }
}
