// Bukkit stand-in (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event {
    /**
     * Has no setMessage, unlike Bukkit.
     */
    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) { super(player); this.message = message; }
    public String getMessage() { return message; }
}
