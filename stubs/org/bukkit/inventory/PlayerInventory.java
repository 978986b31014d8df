// Stand-in for Bukkit's PlayerInventory: counts items by material.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.Material;

public class PlayerInventory {
    private final Map<Material, Integer> amounts = new EnumMap<>(Material.class);

    public void addItem(ItemStack... items) {
        for (var item : items) {
            amounts.merge(item.type(), item.amount(), Integer::sum);
        }
    }

    public void removeItem(ItemStack... items) {
        for (var item : items) {
            // Counts here can go below zero, while Bukkit removes only what is held.
            amounts.merge(item.type(), -item.amount(), Integer::sum);
        }
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        return amounts.getOrDefault(item.type(), 0) >= amount;
    }
}
