// Bukkit stand-in (see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * Keeps text color-stripped; Bukkit sends codes intact.
     */
    public void sendMessage(String message) {
        messages.add(message = ChatColor.stripColor(message));
        System.out.println("[" + name + "] " + message);
    }
}
