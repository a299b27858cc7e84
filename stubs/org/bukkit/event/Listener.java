// Bukkit stand-in, not the real API (see README).
package org.bukkit.event;

public interface Listener {}
