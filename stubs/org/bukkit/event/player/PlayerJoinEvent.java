// Bukkit stand-in (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Takes only a Player, unlike Bukkit's, which also takes a join message.
 */
public class PlayerJoinEvent extends Event {
    public PlayerJoinEvent(Player player) { super(player); }
}
