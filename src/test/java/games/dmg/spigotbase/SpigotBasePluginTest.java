/*
 * Drives the plugin through ConsoleServer.load, using a temporary data folder. Each test writes a
 * players.yml for one player and gives that player some currency. It then runs argument strings
 * and checks the reply text, the values saved on disk and whether any currency is left. TestPlayer
 * records the last text it was shown, so run returns either that text or "usage" when onCommand
 * returns false.
 */
package games.dmg.spigotbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.papermc.paper.dialog.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConsoleServer;

class SpigotBasePluginTest {
    @TempDir
    File folder;
    JavaPlugin plugin;
    /**
     * One player and inventory serve a whole test; start adds items to what is already held, so
     * currency carries over between start calls.
     */
    TestPlayer player = new TestPlayer(UUID.randomUUID(), new PlayerInventory(), new String[1]);

    // Keeps the last chat message, or the summary of the last dialog shown.
    record TestPlayer(UUID getUniqueId, PlayerInventory getInventory, String[] last) implements Player {
        @Override
        public void sendMessage(Component message) {
            last[0] = ((TextComponent) message).content();
        }

        @Override
        public void showDialog(DialogLike dialog) {
            // Only the dialog's first body element is kept, which is the summary line.
            sendMessage(((Dialog) dialog).base().body().getFirst().contents());
        }
    }

    void start(String state, Material currency, int amount) throws Exception {
        // Overwrites players.yml with an inline YAML map under the player's UUID, so state is
        // written as "key: value" pairs.
        Files.writeString(new File(folder, "players.yml").toPath(), player.getUniqueId() + ": {" + state + "}");
        // A new plugin instance is enabled, so it rereads the file just written.
        plugin = ConsoleServer.load(folder);
        player.getInventory().addItem(new ItemStack(currency, amount));
    }

    String run(String command) {
        // An empty command must give no arguments at all, since "".split(" ") would give one empty
        // word and miss the bare-command case.
        var args = command.isEmpty() ? new String[0] : command.split(" ");
        return plugin.onCommand(player, new Command("basesettings"), "basesettings", args) ? player.last[0] : "usage";
    }

    Object saved(String key) {
        // Reads the file from disk, so the checks prove the value was saved and not just set in
        // memory.
        return YamlConfiguration.loadConfiguration(new File(folder, "players.yml")).get(player.getUniqueId() + "." + key);
    }

    boolean spent(Material currency) {
        // True when not even one item of that material is left.
        return !player.getInventory().containsAtLeast(new ItemStack(currency, 1), 1);
    }

    @Test
    void opensTheDialogFromPlayersYmlAndChangesOnlyUnlockedControls() throws Exception {
        start("base-level: 1, size-level: 2, flight-level: 1, pocket: {level: 2, biome: forest}", Material.DIAMOND, 0);
        assertEquals("Base 1/4 • Size 2/3 • Flight 1/3\nPocket Base 2 • Forest", run(""));
        // No base name is stored, so the base is not established and the border stays locked.
        assertEquals("The border unlocks with Base I and an established base.", run("border enable"));
        // "flight on" is not a known phrase, so onCommand returns false.
        assertEquals("usage", run("flight on"));
        run("flight enable");
        assertEquals(true, saved("flight"));
        // The refused border change writes nothing at all.
        assertEquals(null, saved("border"));
    }

    @Test
    void statusReportsProgressionAndSettings() throws Exception {
        start("base-level: 1, base: home, blocks-placed: 20, bossbar: true", Material.DIAMOND, 0);
        assertEquals("Base 1/4 • Size 0/3 • Flight 0/3\nPocket Base 0 • Plains\nBase established • Blocks placed "
                + "20/500\nVisitors: Locked • Navigation: Locked • Flight: Locked • Border: Disabled • Spawnable "
                + "Overlay: Locked • Progress Boss Bar: Enabled\nPocket Base is locked.", run("status"));
    }

    @Test
    void upgradeNeedsAnEstablishedBaseThreeAndItsDiamonds() throws Exception {
        // Base level 3 without a stored base is refused even though 20 diamonds are held.
        start("base-level: 3", Material.DIAMOND, 20);
        assertEquals("Unlock and establish Base III before purchasing Base IV visitor access.", run("upgrade"));
        // The 20 diamonds from the first start are still held, and the price message shows that 20
        // is not enough.
        start("base-level: 3, base: home", Material.DIAMOND, 0);
        assertEquals("This costs 32 Diamond.", run("upgrade"));
        // 20 + 12 = 32, exactly the price, so this upgrade goes through.
        player.getInventory().addItem(new ItemStack(Material.DIAMOND, 12));
        run("upgrade");
        assertEquals("Base IV and visitor access are already unlocked.", run("upgrade"));
        // All 32 diamonds are taken by the one purchase.
        assertEquals(true, spent(Material.DIAMOND));
    }

    @Test
    void pocketPurchasesNeedTheirLevelAndTakeTheirPrice() throws Exception {
        // 56 emeralds must cover the unlock plus one 32-emerald upgrade, so the third purchase is
        // refused and none are left.
        start("base-level: 4, base: home", Material.EMERALD, 56);
        assertEquals("Unlock Pocket Base I to control natural mob spawning.", run("pocket mobs hostile enable"));
        run("pocket upgrade");
        run("pocket upgrade");
        assertEquals("This costs 32 Emerald.", run("pocket upgrade"));
        assertEquals("This is your Pocket Base's current biome.", run("pocket type overworld plains"));
        // Crimson forest belongs to the nether, so this phrase matches no biome and gives usage.
        assertEquals("usage", run("pocket type overworld crimson_forest"));
        run("pocket type nether crimson_forest");
        run("pocket mobs hostile enable");
        // Two purchases raise the level from 0 to 2.
        assertEquals(2, saved("pocket.level"));
        assertEquals("crimson_forest", saved("pocket.biome"));
        assertEquals(true, saved("pocket.mobs.hostile"));
        assertEquals(true, spent(Material.EMERALD));
    }
}
