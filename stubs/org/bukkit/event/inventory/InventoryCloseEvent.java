// Bukkit stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Takes a Player here, unlike Bukkit's, which takes an InventoryView.
 */
public class InventoryCloseEvent extends Event {
    public InventoryCloseEvent(Player player) { super(player); }
}
