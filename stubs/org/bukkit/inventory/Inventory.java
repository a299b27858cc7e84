// Bukkit stand-in (see README).
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;
    public final String title;

    public Inventory(int size, String title) { items = new ItemStack[size]; this.title = title; }
    public int size() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }
    /**
     * Never merges stacks, and a full inventory drops the item, where Bukkit returns leftovers.
     */
    public void addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (items[i] == null) { items[i] = item; return; }
    }
}
