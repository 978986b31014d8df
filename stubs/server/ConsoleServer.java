// Stand-in for the Paper server: enables the plug-in and runs one player's chat commands from standard input.
package server;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {
    private static final Map<String, Object> DESCRIPTION =
            new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));

    public static void main(String[] args) throws Exception {
        var plugin = load(new File("run"));
        var player = new ConsolePlayer(UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes()), new PlayerInventory());
        System.out.println("Steve joined the game (UUID " + player.getUniqueId() + ")");
        // Unlike a Paper server, there is one player, and commands come from standard input until
        // it ends.
        for (var input = new Scanner(System.in); input.hasNextLine(); ) {
            var words = input.nextLine().strip().replaceFirst("^/", "").split(" +");
            var rest = Arrays.copyOfRange(words, 1, words.length);
            var command = (Map<?, ?>) ((Map<?, ?>) DESCRIPTION.get("commands")).get(words[0]);
            var material = rest.length == 2 && rest[1].matches("\\d+") ? Material.matchMaterial(rest[0]) : null;
            if (command != null) {
                if (!plugin.onCommand(player, new Command(words[0]), words[0], rest)) {
                    System.out.println(command.get("usage").toString().replace("<command>", words[0]));
                }
            } else if (words[0].equals("give") && material != null) {
                player.getInventory().addItem(new ItemStack(material, Integer.parseInt(rest[1])));
                System.out.println("Gave " + rest[1] + " " + material + " to Steve");
            } else {
                System.out.println("Unknown command.");
            }
        }
    }

    public static JavaPlugin load(File dataFolder) throws Exception {
        var plugin = (JavaPlugin) Class.forName((String) DESCRIPTION.get("main")).getConstructor().newInstance();
        plugin.enable(dataFolder);
        return plugin;
    }

    record ConsolePlayer(UUID getUniqueId, PlayerInventory getInventory) implements Player {
        @Override
        public void sendMessage(Component message) {
            System.out.println(text(message));
        }

        @Override
        public void showDialog(DialogLike dialog) {
            // A real server sends the dialog for the client to draw; this prints it as an indented
            // text tree, with each button's click command after its label.
            print((Dialog) dialog, "");
        }
    }

    private static void print(Dialog dialog, String indent) {
        System.out.println(indent + "[" + text(dialog.base().title()) + "]");
        dialog.base().body().forEach(body ->
                System.out.println(indent + "  " + text(body.contents()).replace("\n", "\n" + indent + "  ")));
        switch (dialog.type()) {
            case DialogType.DialogList list -> list.dialogs().values().forEach(child -> print(child, indent + "    "));
            case DialogType.MultiAction multi -> multi.actions().forEach(button -> print(button, indent));
            case DialogType.Confirmation confirmation -> {
                print(confirmation.yesButton(), indent);
                print(confirmation.noButton(), indent);
            }
            case DialogType.Notice notice -> print(notice.action(), indent);
        }
    }

    private static void print(ActionButton button, String indent) {
        if (button != null) {
            System.out.println(indent + "  (" + text(button.label()) + ") -> " + (button.action() == null ? "closes"
                    : ((ClickEvent.Payload.Text) button.action().value().payload()).value()));
        }
    }

    private static String text(Component component) {
        return ((TextComponent) component).content();
    }
}
