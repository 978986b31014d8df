// Stand-in for Bukkit's JavaPlugin: the server hands it a data folder and enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;

    public final void enable(File dataFolder) {
        this.dataFolder = dataFolder;
        onEnable();
    }

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        try (var defaults = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(defaults, new File(dataFolder, "config.yml").toPath());
        } catch (IOException e) {
            // An existing config.yml is kept.
        }
    }

    public YamlConfiguration getConfig() {
        // Reads the file again on every call, where Bukkit caches one configuration until
        // reloadConfig is called.
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
