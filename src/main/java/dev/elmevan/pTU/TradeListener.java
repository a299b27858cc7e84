/*
 * Runs a two-player trade GUI: slot 10 holds a player's own offer, slot 16 mirrors the partner's,
 * slot 12 prompts for a money amount in chat, and slot 26 toggles readiness. When both are ready a
 * three-second countdown swaps items and money. Closing the GUI or quitting cancels the trade and
 * returns offers, queuing them for offline players until they rejoin.
 */
package dev.elmevan.pTU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TradeListener implements Listener {
    private final PTU plugin;
    /**
     * Both participants' UUIDs map to the same session object.
     */
    private final Map<UUID, TradeSession> sessions = new HashMap<>();
    /**
     * Players whose next chat message is read as a money amount.
     */
    private final Map<UUID, TradeSession> chatWaiters = new HashMap<>();
    /**
     * Items owed to players who were offline at cancellation, handed back when they join.
     */
    private final Map<UUID, List<ItemStack>> recoveryQueue = new HashMap<>();
    /**
     * Players whose session is being torn down; their close and quit events are ignored.
     */
    private final Set<UUID> processingCancel = new HashSet<>();
    /**
     * Players whose GUI was closed for the chat prompt, so that close does not cancel the trade.
     */
    private final Set<UUID> ignoreClose = new HashSet<>();

    public TradeListener(PTU plugin) { this.plugin = plugin; }

    /**
     * Refuses if either player is already trading; the session is registered under both UUIDs
     * before the GUIs open, each titled with the partner's name.
     */
    public void initiateTrade(Player p1, Player p2) {
        if (sessions.containsKey(p1.getUniqueId()) || sessions.containsKey(p2.getUniqueId())) return;
        Inventory p1Inv = createBaseGui(p2.getName());
        Inventory p2Inv = createBaseGui(p1.getName());
        TradeSession s = new TradeSession(p1, p2, p1Inv, p2Inv);
        sessions.put(p1.getUniqueId(), s);
        sessions.put(p2.getUniqueId(), s);
        p1.openInventory(p1Inv);
        p2.openInventory(p2Inv);
    }

    /**
     * Grey panes everywhere except empty slots 10 and 16, the money button at 12, the countdown
     * indicator at 13 and the ready toggle at 26.
     */
    private Inventory createBaseGui(String them) {
        Inventory inv = Bukkit.createInventory(null, 27, "Trade: " + them);
        ItemStack bg = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        for (int i = 0; i < 27; i++) inv.setItem(i, bg);
        inv.setItem(10, null); inv.setItem(16, null);
        inv.setItem(12, createItem(Material.GOLD_NUGGET, ChatColor.GOLD + "Offer Money"));
        inv.setItem(13, createItem(Material.RED_STAINED_GLASS_PANE, " "));
        inv.setItem(26, createItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "Not Ready"));
        return inv;
    }

    @EventHandler
    public void onTradeClick(InventoryClickEvent event) {
        Player p = (Player) event.getWhoClicked();
        TradeSession s = sessions.get(p.getUniqueId());
        if (s == null) return;

        int slot = event.getRawSlot();

        // Player Inventory Interaction (resets ready state)
        if (slot > 26) {
            // Raw slots above 26 are the player's own inventory; any click there clears both ready
            // flags and stops a countdown.
            s.unreadyBoth(); updateVisuals(s); return;
        }

        // Body Protection (only slots 10, 12 and 26 are interactive)
        if (slot == 16 || (slot != 10 && slot != 12 && slot != 26)) {
            event.setCancelled(true); return;
        }

        // Read before the click applies; it decides money removal here and blocks a money offer
        // while an item sits in slot 10.
        ItemStack current = s.getInv(p).getItem(10);

        // Slot 10: Remove Money
        if (slot == 10 && isMoneyPaper(current)) {
            // Clicking the money paper clears it and the partner's mirror and zeroes the offered
            // amount.
            event.setCancelled(true);
            s.getInv(p).setItem(10, null);
            s.getInv(getOther(p, s)).setItem(16, null);
            s.setMoney(p, 0);
            s.unreadyBoth(); updateVisuals(s);
            return;
        }

        // Slot 12: Offer Money
        if (slot == 12) {
            event.setCancelled(true);
            // A missing config key reads as false, leaving money disabled.
            if (!plugin.getConfig().getBoolean("trade-settings.allow-money")) return;
            if (current != null) { // Item is present in slot 10
                p.sendMessage(plugin.getMsg("item-lock")); return;
            }
            // Set before closeInventory so the resulting close event does not cancel the trade.
            ignoreClose.add(p.getUniqueId());
            chatWaiters.put(p.getUniqueId(), s);
            p.closeInventory();
            p.sendMessage(ChatColor.YELLOW + "Type amount in chat:");
            return;
        }

        // Slot 26: Ready Toggle
        if (slot == 26) {
            event.setCancelled(true);
            s.setReady(p, !s.isReady(p));
            updateVisuals(s);
            // The countdown starts only once both flags are true.
            if (s.isReady(s.getP1()) && s.isReady(s.getP2())) startCountdown(s);
            return;
        }

        // Item Sync (Slot 10 Input)
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            ItemStack myItem = s.getInv(p).getItem(10);
            if (myItem != null && isMoneyPaper(myItem) && event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                event.setCancelled(true);
                p.sendMessage(plugin.getMsg("money-lock"));
                return;
            }
            s.getInv(getOther(p, s)).setItem(16, myItem);
            // A changed offer clears readiness so both players must confirm again.
            s.unreadyBoth();
            updateVisuals(s);
        }, 1L);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player p = event.getPlayer();
        if (!chatWaiters.containsKey(p.getUniqueId())) return;
        event.setCancelled(true);
        // The message never reaches chat, and the waiter entry is removed before parsing, so a bad
        // entry is not retried.
        TradeSession s = chatWaiters.remove(p.getUniqueId());
        try {
            double amt = Double.parseDouble(event.getMessage());
            // Inputs such as 'abc', 'NaN', 'Infinity' and '-5' all end in the invalid-number
            // message; zero is accepted.
            if (Double.isNaN(amt) || Double.isInfinite(amt) || amt < 0) throw new NumberFormatException(event.getMessage());
            if (PTU.getEconomy() != null && !PTU.getEconomy().has(p, amt)) {
                p.sendMessage(plugin.getMsg("insufficient-funds"));
                ignoreClose.remove(p.getUniqueId());
                // Inventory work is handed to the main thread because this chat event is
                // asynchronous.
                Bukkit.getScheduler().runTask(plugin, () -> p.openInventory(s.getInv(p)));
                return;
            }
            Bukkit.getScheduler().runTask(plugin, () -> {
                s.setMoney(p, amt);
                // Only the owner's paper carries the removal hint.
                s.getInv(p).setItem(10, createMoneyPaper(amt, true));
                s.getInv(getOther(p, s)).setItem(16, createMoneyPaper(amt, false));
                p.openInventory(s.getInv(p));
                ignoreClose.remove(p.getUniqueId());
            });
        } catch (Exception e) {
            p.sendMessage(ChatColor.RED + "Invalid number!");
            ignoreClose.remove(p.getUniqueId());
            Bukkit.getScheduler().runTask(plugin, () -> p.openInventory(s.getInv(p)));
        }
    }

    /**
     * Restarts the timer and ticks every 20 ticks from now: slot 13 shows 3 in red, 2 in yellow,
     * then 1 and 0 in green, and the tick showing 0 completes the trade, about three seconds after
     * both readied. A tick that finds either player unready redraws the visuals and stops.
     */
    private void startCountdown(TradeSession s) {
        if (s.countdownTask != null) s.countdownTask.cancel();
        s.countdownTask = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            int timer = 3;
            @Override public void run() {
                if (!s.isReady(s.getP1()) || !s.isReady(s.getP2())) { cancelTask(); return; }
                Material color = timer == 3 ? Material.RED_STAINED_GLASS_PANE : timer == 2 ? Material.YELLOW_STAINED_GLASS_PANE : Material.GREEN_STAINED_GLASS_PANE;
                ItemStack glass = createItem(color, ChatColor.BOLD + "" + timer);
                s.getInv(s.getP1()).setItem(13, glass); s.getInv(s.getP2()).setItem(13, glass);
                if (timer <= 0) { completeTrade(s); s.countdownTask.cancel(); }
                timer--;
            }
            private void cancelTask() { updateVisuals(s); if (s.countdownTask != null) s.countdownTask.cancel(); }
        }, 0L, 20L);
    }

    private void completeTrade(TradeSession s) {
        ItemStack p1Offer = s.getInv(s.getP1()).getItem(10);
        ItemStack p2Offer = s.getInv(s.getP2()).getItem(10);
        // Flags both players so the closeInventory calls below do not cancel the trade; money
        // papers are never delivered as items, since the amount lives in the session.
        processingCancel.add(s.getP1().getUniqueId()); processingCancel.add(s.getP2().getUniqueId());

        if (!isMoneyPaper(p1Offer) && p1Offer != null) s.getP2().getInventory().addItem(p1Offer);
        if (!isMoneyPaper(p2Offer) && p2Offer != null) s.getP1().getInventory().addItem(p2Offer);
        if (PTU.getEconomy() != null) {
            transferMoney(s.getP1(), s.getP2(), s.getMoney(s.getP1()));
            transferMoney(s.getP2(), s.getP1(), s.getMoney(s.getP2()));
        }
        s.getInv(s.getP1()).clear(); s.getInv(s.getP2()).clear();
        s.getP1().sendMessage(plugin.getMsg("trade-complete")); s.getP2().sendMessage(plugin.getMsg("trade-complete"));
        s.getP1().closeInventory(); s.getP2().closeInventory();
        sessions.remove(s.getP1().getUniqueId()); sessions.remove(s.getP2().getUniqueId());
        processingCancel.remove(s.getP1().getUniqueId()); processingCancel.remove(s.getP2().getUniqueId());
    }

    private void transferMoney(Player from, Player to, double amt) {
        // Callers only reach this with an economy present; a zero amount, or a payer who can no
        // longer cover it, skips that side alone.
        if (amt <= 0 || !PTU.getEconomy().has(from, amt)) return;
        PTU.getEconomy().withdrawPlayer(from, amt);
        PTU.getEconomy().depositPlayer(to, amt);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player p = (Player) event.getPlayer();
        // Any other close by a trading player cancels the trade for both.
        if (ignoreClose.contains(p.getUniqueId())) return;
        handleDisconnect(p);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) { handleDisconnect(event.getPlayer()); }

    private void handleDisconnect(Player p) {
        // Stops the close events fired by teardown's own closeInventory calls from cancelling
        // again.
        if (processingCancel.contains(p.getUniqueId())) return;
        TradeSession s = sessions.get(p.getUniqueId());
        if (s != null) cancelAndReturn(s);
    }

    /**
     * Returns each player's own slot-10 item, clears both GUIs, and on the next tick closes them
     * and drops the session and guards; those close events fire while processingCancel is still
     * set, so they are ignored.
     */
    private void cancelAndReturn(TradeSession s) {
        processingCancel.add(s.getP1().getUniqueId()); processingCancel.add(s.getP2().getUniqueId());
        s.unreadyBoth();
        returnItem(s.getP1(), s.getInv(s.getP1()).getItem(10));
        returnItem(s.getP2(), s.getInv(s.getP2()).getItem(10));
        s.getInv(s.getP1()).clear(); s.getInv(s.getP2()).clear();
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (s.getP1().isOnline()) s.getP1().closeInventory();
            if (s.getP2().isOnline()) s.getP2().closeInventory();
            sessions.remove(s.getP1().getUniqueId()); sessions.remove(s.getP2().getUniqueId());
            processingCancel.remove(s.getP1().getUniqueId()); processingCancel.remove(s.getP2().getUniqueId());
            ignoreClose.remove(s.getP1().getUniqueId()); ignoreClose.remove(s.getP2().getUniqueId());
        });
    }

    private void returnItem(Player p, ItemStack item) {
        // Null stacks and money papers are skipped; items for offline players go to the recovery
        // queue.
        if (isMoneyPaper(item) || item == null) return;
        if (p.isOnline()) p.getInventory().addItem(item);
        else { recoveryQueue.computeIfAbsent(p.getUniqueId(), k -> new ArrayList<>()).add(item); }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        List<ItemStack> items = recoveryQueue.remove(event.getPlayer().getUniqueId());
        if (items != null) {
            for (ItemStack item : items) event.getPlayer().getInventory().addItem(item);
            event.getPlayer().sendMessage(ChatColor.YELLOW + "Items returned from cancelled trade!");
        }
    }

    /**
     * Resets slot 13 to a blank red pane unless both are ready, overwriting a stopped countdown's
     * number.
     */
    private void updateVisuals(TradeSession s) {
        setReadyItem(s.getInv(s.getP1()), s.isReady(s.getP1()));
        setReadyItem(s.getInv(s.getP2()), s.isReady(s.getP2()));
        if (!s.isReady(s.getP1()) || !s.isReady(s.getP2())) {
            s.getInv(s.getP1()).setItem(13, createItem(Material.RED_STAINED_GLASS_PANE, " "));
            s.getInv(s.getP2()).setItem(13, createItem(Material.RED_STAINED_GLASS_PANE, " "));
        }
    }

    private void setReadyItem(Inventory inv, boolean r) {
        inv.setItem(26, createItem(r ? Material.GREEN_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE, r ? ChatColor.GREEN + "READY" : ChatColor.RED + "Not Ready"));
    }

    /**
     * An amount of 100 shows as 'Amount: $100.0' because the double is concatenated directly.
     */
    private ItemStack createMoneyPaper(double amt, boolean isOwner) {
        ItemStack item = createItem(Material.PAPER, ChatColor.GREEN + "Money Offering");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + "Amount: $" + amt);
        if (isOwner) lore.add(ChatColor.GRAY + "Click to remove Money Offering");
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private boolean isMoneyPaper(ItemStack item) {
        return item != null && item.getType() == Material.PAPER && item.hasItemMeta() && item.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Money Offering");
    }

    private Player getOther(Player p, TradeSession s) { return p.equals(s.getP1()) ? s.getP2() : s.getP1(); }
    private ItemStack createItem(Material m, String name) { ItemStack item = new ItemStack(m); ItemMeta meta = item.getItemMeta(); meta.setDisplayName(name); item.setItemMeta(meta); return item; }
}
