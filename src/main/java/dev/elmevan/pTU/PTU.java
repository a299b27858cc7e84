/*
 * Plugin entry point: on enable it writes the default config, looks up a Vault economy provider,
 * and wires one shared TradeListener into both the event system and the trade command, so requests
 * accepted by command open sessions that the listener tracks. The economy is held statically so
 * other classes reach it through getEconomy.
 */
package dev.elmevan.pTU;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PTU extends JavaPlugin {

    private static Economy econ = null;

    @Override
    public void onEnable() {
        // Load config.yml
        saveDefaultConfig();

        // Setup Vault
        setupEconomy();

        // Initialize Listener and Commands
        TradeListener listener = new TradeListener(this);
        getServer().getPluginManager().registerEvents(listener, this);
        getCommand("trade").setExecutor(new TradeCommand(listener, this));
        getCommand("ptu").setExecutor(new PTUCommand(this));

        getLogger().info("PlayerTradingUltimate Enabled!");
    }

    private void setupEconomy() {
        // Economy stays null when Vault is absent or no provider is registered; callers check for
        // null before moving money.
        if (getServer().getPluginManager().getPlugin("Vault") == null) return;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp != null) econ = rsp.getProvider();
    }

    public static Economy getEconomy() {
        return econ;
    }

    /**
     * Helper to get messages from config with the prefix prepended
     */
    public String getMsg(String path) {
        String prefix = getConfig().getString("prefix", "&7[&bPTU&7] &f");
        String message = getConfig().getString("messages." + path, "");
        return ChatColor.translateAlternateColorCodes('&', prefix + message);
    }
}
