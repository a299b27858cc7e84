// Bukkit stand-in (see README).
package org.bukkit.command;

public class Command {
    public final String usage;
    public CommandExecutor executor;

    public Command(String usage) { this.usage = usage; }
    /**
     * Accepts null, unlike PluginCommand, which falls back to the plugin.
     */
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
