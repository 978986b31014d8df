// Stand-in for Bukkit's YamlConfiguration: dotted paths over nested maps, read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        var configuration = new YamlConfiguration();
        try (var reader = new FileReader(file)) {
            configuration.root = Objects.requireNonNullElse(new Yaml().load(reader), configuration.root);
        } catch (IOException e) {
            // A missing or unreadable file leaves the configuration empty.
        }
        return configuration;
    }

    public Object get(String path) {
        Object value = root;
        for (var key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        var keys = path.split("\\.");
        var map = root;
        for (var index = 0; index < keys.length - 1; index++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[index], key -> new LinkedHashMap<String, Object>());
        }
        // Bukkit removes the entry when the value is null; this stub stores a null.
        map.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        // Bukkit's save also creates missing parent folders; this stub needs the folder to exist.
        Files.writeString(file.toPath(), new Yaml().dump(root));
    }
}
