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
    TestPlayer player = new TestPlayer(UUID.randomUUID(), new PlayerInventory(), new String[1]);

    // Keeps the last chat message, or the summary of the last dialog shown.
    record TestPlayer(UUID getUniqueId, PlayerInventory getInventory, String[] last) implements Player {
        @Override
        public void sendMessage(Component message) {
            last[0] = ((TextComponent) message).content();
        }

        @Override
        public void showDialog(DialogLike dialog) {
            sendMessage(((Dialog) dialog).base().body().getFirst().contents());
        }
    }

    void start(String state, Material currency, int amount) throws Exception {
        Files.writeString(new File(folder, "players.yml").toPath(), player.getUniqueId() + ": {" + state + "}");
        plugin = ConsoleServer.load(folder);
        player.getInventory().addItem(new ItemStack(currency, amount));
    }

    String run(String command) {
        var args = command.isEmpty() ? new String[0] : command.split(" ");
        return plugin.onCommand(player, new Command("basesettings"), "basesettings", args) ? player.last[0] : "usage";
    }

    @Test
    void opensTheDialogWithTheStateFromPlayersYml() throws Exception {
        start("base-level: 1, size-level: 2, flight-level: 1, pocket: {level: 2, biome: forest}", Material.DIAMOND, 0);
        assertEquals("Base 1/4 • Size 2/3 • Flight 1/3\nPocket Base 2 • Forest", run(""));
    }
}
