/*
 * Handles the basesettings command for players. Each call reads the sender's progression and
 * pocket base state from the in-memory players.yml, then matches the joined arguments against
 * fixed phrases. It checks the unlock rule for the matched phrase and then either writes one key
 * or replies in chat. Purchases check the inventory for enough currency and remove it before the
 * write. Every write saves the whole file and reopens the dialog built from state read afresh.
 * onEnable must run first, because it fills the settings, the factory and the players document
 * that every command uses.
 */
package games.dmg.spigotbase;

import static games.dmg.spigotbase.BaseSettingsDialogFactory.humanize;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs /basesettings and its dialog's button commands; players.yml holds each player's state. */
public final class SpigotBasePlugin extends JavaPlugin {
    /**
     * Assigned only in onEnable; this class never reads config.yml again.
     */
    private PluginSettings settings;
    private BaseSettingsDialogFactory factory;
    private File playersFile;
    /**
     * Every player's state, keyed by "<uuid>.<key>"; each read comes from this copy, and each
     * change is set here and then saved whole to playersFile.
     */
    private YamlConfiguration players;

    @Override
    public void onEnable() {
        // Puts the bundled config.yml into the data folder when none is there, so the reads below
        // find their keys.
        saveDefaultConfig();
        var config = getConfig();
        // Each value maps by position to a PluginSettings component, so the order here must match
        // the record's parameter order.
        settings = new PluginSettings(config.getInt("spawnable-overlay-unlock-placements"),
                config.getInt("visitor-unlock-diamond-cost"), config.getInt("pocket-base-unlock-cost"),
                config.getInt("pocket-base-upgrade-cost"), config.getString("pocket-base-currency-material"),
                config.getString("pocket-base-biome-currency-material"), config.getInt("pocket-base-biome-change-cost"));
        factory = new BaseSettingsDialogFactory(settings);
        playersFile = new File(getDataFolder(), "players.yml");
        // Loaded once; with no players.yml every player reads as level 0 with all switches off.
        players = YamlConfiguration.loadConfiguration(playersFile);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A false return makes Bukkit send the command's usage text, so console senders get usage.
        if (!(sender instanceof Player player)) {
            return false;
        }
        // Both states are read before the switch, so unlock checks see the values from before this
        // command's change.
        var owner = owner(player);
        var pocket = pocket(player);
        // Border and spawnable overlay both need a base level of at least 1 and a stored base
        // name.
        var established = owner.baseLevel() >= 1 && owner.base().isPresent();
        // Arguments are rejoined with single spaces so each case is an exact phrase; "flight on"
        // matches nothing and falls to default, which returns false.
        var words = String.join(" ", args);
        return switch (words) {
            // No arguments: nothing is written and the dialog just opens.
            case "" -> change(player, null, null);
            case "visitors allowed", "visitors blocked" ->
                    setting(player, args, owner.baseLevel() >= 4, "Visitors unlock with Base IV.");
            case "navigation enable", "navigation disable" ->
                    setting(player, args, owner.baseLevel() >= 2, "Navigation unlocks with Base II.");
            case "flight enable", "flight disable" ->
                    setting(player, args, owner.flightLevel() >= 1, "Flight unlocks with Flight I.");
            case "border enable", "border disable" ->
                    setting(player, args, established, "The border unlocks with Base I and an established base.");
            // With a threshold of 500, 499 placed blocks keeps the overlay locked and 500 unlocks
            // it, provided the base is established.
            case "spawnable enable", "spawnable disable" -> setting(player, args,
                    established && owner.totalBlocksPlaced() >= settings.spawnableOverlayUnlockPlacements(),
                    "The spawnable overlay unlocks with Base I, an established base and "
                            + settings.spawnableOverlayUnlockPlacements() + " placed blocks.");
            // Always unlocked, so the empty requirement text is never sent.
            case "bossbar enable", "bossbar disable" -> setting(player, args, true, "");
            // These four phrases become the keys pocket.mobs.hostile and pocket.mobs.passive
            // through setting.
            case "pocket mobs hostile enable", "pocket mobs hostile disable", "pocket mobs passive enable",
                    "pocket mobs passive disable" ->
                    setting(player, args, pocket.level() >= 1, "Unlock Pocket Base I to control natural mob spawning.");
            case "status" -> tell(player, status(owner, pocket));
            case "upgrade" -> upgrade(player, owner);
            case "pocket upgrade" -> pocketUpgrade(player, owner, pocket);
            // Any other phrase is tried as "pocket type <world> <biome>": "pocket type nether
            // crimson_forest" picks CRIMSON_FOREST, but "pocket type overworld crimson_forest"
            // matches no constant and returns false.
            default -> Arrays.stream(PocketBaseBiome.values())
                    .filter(biome -> words.equals("pocket type " + biome.worldType().commandName() + " "
                            + biome.commandName()))
                    .findFirst().map(biome -> changeBiome(player, pocket, biome)).orElse(false);
        };
    }

    /**
     * The already-unlocked check comes first, so a player at level 4 or above is never charged
     * again; after that, levels below 3 and a missing base are refused before any diamonds are
     * checked.
     */
    private boolean upgrade(Player player, PlayerState owner) {
        if (owner.baseLevel() >= 4) {
            return tell(player, "Base IV and visitor access are already unlocked.");
        }
        if (owner.baseLevel() < 3 || owner.base().isEmpty()) {
            return tell(player, "Unlock and establish Base III before purchasing Base IV visitor access.");
        }
        return buy(player, Material.DIAMOND, settings.visitorUnlockDiamondCost(), "base-level", 4);
    }

    private boolean pocketUpgrade(Player player, PlayerState owner, PocketBaseState pocket) {
        if (owner.baseLevel() < 4 || owner.base().isEmpty()) {
            return tell(player, "Establish Base IV before purchasing a Pocket Base.");
        }
        // The step from level 0 costs the unlock price and each later step costs the upgrade
        // price, so 0→1 and 1→2 are charged differently.
        return buy(player, Material.matchMaterial(settings.pocketBaseCurrencyMaterial()),
                pocket.level() == 0 ? settings.pocketBaseUnlockCost() : settings.pocketBaseUpgradeCost(),
                "pocket.level", pocket.level() + 1);
    }

    private boolean changeBiome(Player player, PocketBaseState pocket, PocketBaseBiome biome) {
        if (pocket.level() < 1) {
            return tell(player, "Unlock Pocket Base I to purchase biome changes.");
        }
        // A request for the current biome is refused before any currency is checked, so it costs
        // nothing.
        if (biome == pocket.biome()) {
            return tell(player, "This is your Pocket Base's current biome.");
        }
        // The stored value is the lowercase command name, which pocket() turns back into the
        // constant.
        return buy(player, Material.matchMaterial(settings.pocketBaseBiomeCurrencyMaterial()),
                settings.pocketBaseBiomeChangeCost(), "pocket.biome", biome.commandName());
    }

    // The words before the last name the setting's key in players.yml; the last one is its new value.
    private boolean setting(Player player, String[] args, boolean unlocked, String requirement) {
        var key = String.join(".", Arrays.copyOf(args, args.length - 1));
        var value = args[args.length - 1];
        // For args ["pocket","mobs","hostile","enable"], the key is "pocket.mobs.hostile" and true
        // is stored; "disable" or "blocked" store false.
        return unlocked ? change(player, key, value.equals("enable") || value.equals("allowed")) : tell(player, requirement);
    }

    private boolean buy(Player player, Material currency, int price, String key, Object value) {
        var items = new ItemStack(currency, price);
        // On too little currency the player only gets the price message; nothing is removed and
        // nothing is saved.
        if (!player.getInventory().containsAtLeast(items, price)) {
            return tell(player, "This costs " + price + " " + humanize(currency.name()) + ".");
        }
        // The items are taken before the key is written and saved.
        player.getInventory().removeItem(items);
        return change(player, key, value);
    }

    // Saves the change, if any, and shows the dialog rebuilt from the new state.
    private boolean change(Player player, String key, Object value) {
        // A null key comes only from the bare command, which skips writing.
        if (key != null) {
            // Dots in the key nest under the player's UUID, so "pocket.level" is stored at <uuid>
            // → pocket → level.
            players.set(player.getUniqueId() + "." + key, value);
            try {
                // Saving after every change keeps the file equal to memory; an IOException escapes
                // onCommand unchecked.
                players.save(playersFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // State is read again after the set, so the dialog shows the value just written.
        player.showDialog(factory.create(owner(player), pocket(player)));
        return true;
    }

    /**
     * Always true, so callers can return its result and Bukkit never adds usage text after a
     * refusal.
     */
    private static boolean tell(Player player, String message) {
        player.sendMessage(Component.text(message));
        return true;
    }

    // The report reuses the dialog's summary, Base Controls labels and Pocket Base text.
    private String status(PlayerState owner, PocketBaseState pocket) {
        // The casts and indexes assume the specification is a list whose first child is the Base
        // Controls multi-action and whose fourth child is the Pocket Base entry.
        var dialog = (BaseSettingsDialogFactory.ListSpec) factory.specification(owner, pocket);
        var controls = (BaseSettingsDialogFactory.MultiSpec) dialog.dialogs().get(0);
        return dialog.content().message() + "\nBase " + (owner.base().isPresent() ? "established" : "not established")
                + " • Blocks placed " + owner.totalBlocksPlaced() + "/" + settings.spawnableOverlayUnlockPlacements()
                + "\n" + controls.actions().stream().map(BaseSettingsDialogFactory.ButtonSpec::label)
                        .collect(Collectors.joining(" • "))
                + "\n" + dialog.dialogs().get(3).content().message();
    }

    /**
     * Absent keys read as 0 or false, and base() is empty unless a "base" value is stored.
     */
    private PlayerState owner(Player player) {
        var key = player.getUniqueId() + ".";
        return new PlayerState(players.getInt(key + "base-level"), players.getInt(key + "size-level"),
                players.getInt(key + "flight-level"), Optional.ofNullable(players.getString(key + "base")),
                players.getInt(key + "blocks-placed"), players.getBoolean(key + "visitors"),
                players.getBoolean(key + "navigation"), players.getBoolean(key + "flight"),
                players.getBoolean(key + "border"), players.getBoolean(key + "spawnable"),
                players.getBoolean(key + "bossbar"));
    }

    private PocketBaseState pocket(Player player) {
        var key = player.getUniqueId() + ".pocket.";
        // With no stored biome, the first constant (PLAINS) is used; a stored name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        var biome = players.getString(key + "biome");
        return new PocketBaseState(players.getInt(key + "level"),
                biome == null ? PocketBaseBiome.values()[0] : PocketBaseBiome.valueOf(biome.toUpperCase(Locale.ROOT)),
                players.getBoolean(key + "mobs.hostile"), players.getBoolean(key + "mobs.passive"));
    }
}
