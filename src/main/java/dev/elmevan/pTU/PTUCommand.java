/*
 * Handles the plugin's command: only a single argument equal to reload, in any case, rereads the
 * config and replies with the configured reload message. Anything else returns false, so the
 * server answers with the usage text.
 */
package dev.elmevan.pTU;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PTUCommand implements CommandExecutor {
    private final PTU plugin;

    public PTUCommand(PTU plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) return false;
        plugin.reloadConfig();
        sender.sendMessage(plugin.getMsg("reload"));
        return true;
    }
}
