// Vault stand-in, balances in memory (see README).
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(Player p) { return balances.getOrDefault(p.getUniqueId(), 0.0); }
    public boolean has(Player p, double amount) { return getBalance(p) >= amount; }
    /**
     * Skips short balances and returns void; Vault's returns an EconomyResponse.
     */
    public void withdrawPlayer(Player p, double amount) { if (has(p, amount)) balances.put(p.getUniqueId(), getBalance(p) - amount); }
    public void depositPlayer(Player p, double amount) { balances.put(p.getUniqueId(), getBalance(p) + amount); }
}
