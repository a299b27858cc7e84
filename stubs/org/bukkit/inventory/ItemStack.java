// Bukkit stand-in (see README).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Hands out the live meta, not Bukkit's copy, so edits apply without setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : new ItemMeta(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
    @Override public String toString() { return type + " x" + amount + (meta == null ? "" : " " + meta); }
}
