// Bukkit stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final int rawSlot;
    private final ItemStack cursor;

    public InventoryClickEvent(Player who, int rawSlot, ItemStack cursor) { super(who); this.rawSlot = rawSlot; this.cursor = cursor; }
    /**
     * Typed Player here; Bukkit returns HumanEntity.
     */
    public Player getWhoClicked() { return getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public ItemStack getCursor() { return cursor; }
}
