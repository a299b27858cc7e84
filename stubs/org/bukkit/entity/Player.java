// Bukkit stand-in (see README).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
    private final UUID id = UUID.randomUUID();
    private final Inventory inventory = new Inventory(36, null);
    public boolean online = true;
    public Inventory open;
    public ItemStack cursor;

    public Player(String name) { super(name); }
    public UUID getUniqueId() { return id; }
    public boolean isOnline() { return online; }
    public Inventory getInventory() { return inventory; }
    public void openInventory(Inventory inv) { closeInventory(); open = inv; }
    public void closeInventory() {
        if (open == null) return;
        open = null;
        Bukkit.server.fire(new InventoryCloseEvent(this));
    }

    public void click(int raw) {
        if (open == null || Bukkit.server.fire(new InventoryClickEvent(this, raw, cursor)).isCancelled()) return;
        Inventory inv = raw < open.size() ? open : inventory;
        // Raw 27 maps to inventory slot 0 here; in Bukkit, raw slots after the window start at
        // slot 9, with the hotbar last.
        int slot = raw < open.size() ? raw : raw - open.size();
        ItemStack held = cursor;
        cursor = inv.getItem(slot);
        inv.setItem(slot, held);
    }
}
