package games.dmg.spigotbase;

import java.io.File;
import java.util.Locale;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs /basesettings; players.yml holds each player's state. */
public final class SpigotBasePlugin extends JavaPlugin {
    private PluginSettings settings;
    private BaseSettingsDialogFactory factory;
    private File playersFile;
    private YamlConfiguration players;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        var config = getConfig();
        settings = new PluginSettings(config.getInt("spawnable-overlay-unlock-placements"),
                config.getInt("visitor-unlock-diamond-cost"), config.getInt("pocket-base-unlock-cost"),
                config.getInt("pocket-base-upgrade-cost"), config.getString("pocket-base-currency-material"),
                config.getString("pocket-base-biome-currency-material"), config.getInt("pocket-base-biome-change-cost"));
        factory = new BaseSettingsDialogFactory(settings);
        playersFile = new File(getDataFolder(), "players.yml");
        players = YamlConfiguration.loadConfiguration(playersFile);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player) || args.length > 0) {
            return false;
        }
        player.showDialog(factory.create(owner(player), pocket(player)));
        return true;
    }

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
        var biome = players.getString(key + "biome");
        return new PocketBaseState(players.getInt(key + "level"),
                biome == null ? PocketBaseBiome.values()[0] : PocketBaseBiome.valueOf(biome.toUpperCase(Locale.ROOT)),
                players.getBoolean(key + "mobs.hostile"), players.getBoolean(key + "mobs.passive"));
    }
}
