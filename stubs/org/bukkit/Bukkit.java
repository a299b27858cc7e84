// Bukkit stand-in (see README).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    public static Server server;

    public static Player getPlayer(String name) {
        Player p = server.players.get(name);
        return p != null && p.isOnline() ? p : null;
    }
    public static Player getPlayer(UUID id) {
        for (Player p : server.players.values()) if (p.isOnline() && p.getUniqueId().equals(id)) return p;
        return null;
    }
    /**
     * The holder is ignored here; Bukkit keeps it for getHolder().
     */
    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
    public static Server getScheduler() { return server; }
}
