/*
 * Handles the trade command: naming an online player records a pending request keyed by the
 * target, and the target's accept turns it into a trade session through the shared listener.
 */
package dev.elmevan.pTU;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TradeCommand implements CommandExecutor {
    private final TradeListener listener; private final PTU plugin;
    /**
     * Maps target UUID to requester UUID; each target holds at most one pending request, so a
     * newer request overwrites the older one.
     */
    private final HashMap<UUID, UUID> pending = new HashMap<>();

    public TradeCommand(TradeListener listener, PTU plugin) { this.listener = listener; this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) return true;
        Player p = (Player) sender;

        if (args.length > 0 && args[0].equalsIgnoreCase("accept")) {
            // The request is consumed even when the requester has gone offline, so a stale accept
            // does nothing and cannot be repeated.
            UUID requester = pending.remove(p.getUniqueId());
            if (requester != null && Bukkit.getPlayer(requester) != null) listener.initiateTrade(p, Bukkit.getPlayer(requester));
            return true;
        }

        if (args.length > 0) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null && !target.equals(p)) {
                pending.put(target.getUniqueId(), p.getUniqueId());
                p.sendMessage(plugin.getMsg("request-sent").replace("%player%", target.getName()));
                target.sendMessage(plugin.getMsg("request-received").replace("%player%", p.getName()));
            }
            return true;
        }
        return false;
    }
}
