// Stand-in for Bukkit's Material: a few of the game's item types.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    DIAMOND, EMERALD, GOLD_INGOT;

    /**
     * Unlike Bukkit's, takes no minecraft: prefix.
     */
    public static Material matchMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equalsIgnoreCase(name)).findFirst()
                .orElse(null);
    }
}
