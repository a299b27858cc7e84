// Bukkit stand-in (see README).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.ChatColor;

/**
 * A concrete class here, whereas Bukkit's ItemMeta is an interface.
 */
public class ItemMeta {
    private String name;
    private List<String> lore;

    public String getDisplayName() { return name; }
    public void setDisplayName(String name) { this.name = name; }
    public void setLore(List<String> lore) { this.lore = lore; }
    @Override public String toString() { return ChatColor.stripColor("'" + name + "'" + (lore == null ? "" : " " + lore)); }
}
