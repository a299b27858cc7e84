// Stand-in for a Bukkit server with Vault, not a real one; main reads console lines (see README).
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final Economy economy = new Economy();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public Server(File dataFolder) throws Exception {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> commands.put(name, new Command(c.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = this;
        plugin.dataFolder = dataFolder;
        plugin.onEnable();
    }

    public Server getPluginManager() { return this; }
    public Server getServicesManager() { return this; }
    /**
     * Reports only Vault as present, and returns its name string, where Bukkit's PluginManager
     * returns the loaded Plugin object.
     */
    public Object getPlugin(String name) { return name.equals("Vault") ? name : null; }
    /**
     * Returns the one in-memory economy for any requested service, so another class throws
     * ClassCastException; Bukkit's ServicesManager returns null when nothing is registered.
     */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return new RegisteredServiceProvider<>(service.cast(economy));
    }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Calls every matching handler in list and reflection order, ignoring the EventPriority and
     * ignoreCancelled settings that Bukkit honors.
     */
    public <E extends Event> E fire(E event) {
        for (Listener l : listeners) for (Method m : l.getClass().getMethods()) {
            if (!m.isAnnotationPresent(EventHandler.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
            try { m.invoke(l, event); } catch (Exception e) { e.printStackTrace(); }
        }
        return event;
    }

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0, 0); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public void waitTicks(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (BukkitTask t : new ArrayList<>(tasks)) {
                if (t.cancelled || t.next != tick) continue;
                t.task.run();
                if (t.period > 0) t.next += t.period; else t.cancel();
            }
            tasks.removeIf(t -> t.cancelled);
        }
    }

    public void line(String line) {
        String[] w = line.trim().split(" +", 3);
        Player p = players.get(w[0].matches("join|quit|give|money|show") ? w[1] : w[0]);
        String rest = line.trim().substring(w[0].length()).trim();
        switch (w[0]) {
            case "join" -> { if (p == null) players.put(w[1], p = new Player(w[1])); p.online = true; fire(new PlayerJoinEvent(p)); }
            case "quit" -> { p.online = false; fire(new PlayerQuitEvent(p)); p.open = null; }
            case "give" -> { String[] a = w[2].split(" "); p.getInventory().addItem(new ItemStack(Material.valueOf(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1)); }
            case "money" -> economy.depositPlayer(p, Double.parseDouble(w[2]));
            case "wait" -> waitTicks(Long.parseLong(w[1]));
            case "show" -> show(p);
            case "console" -> command(new CommandSender("console"), rest);
            // Chat fires AsyncPlayerChatEvent on this same thread, whereas Bukkit usually fires it
            // off the main thread.
            default -> {
                if (rest.startsWith("/")) command(p, rest);
                else if (w[1].equals("click")) p.click(Integer.parseInt(w[2]));
                else if (w[1].equals("close")) p.closeInventory();
                else if (w[1].equals("chat") && !fire(new AsyncPlayerChatEvent(p, w[2])).isCancelled())
                    for (Player to : players.values()) if (to.isOnline()) to.sendMessage("<" + p.getName() + "> " + w[2]);
            }
        }
    }

    public void command(CommandSender sender, String line) {
        String[] w = line.substring(1).split(" +");
        Command c = commands.get(w[0]);
        if (c == null) sender.sendMessage("Unknown command.");
        else if (!c.executor.onCommand(sender, c, w[0], Arrays.copyOfRange(w, 1, w.length))) sender.sendMessage(c.usage.replace("<command>", w[0]));
    }

    private void show(Player p) {
        int size = p.open == null ? 27 : p.open.size();
        if (p.open != null) System.out.println(p.getName() + "'s window: " + p.open.title);
        for (int i = p.open == null ? size : 0; i < size + 36; i++) {
            ItemStack item = i < size ? p.open.getItem(i) : p.getInventory().getItem(i - size);
            if (item != null) System.out.println("  " + i + ": " + item);
        }
        System.out.println("  cursor: " + p.cursor + "; balance: " + economy.getBalance(p));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/ptu"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try { server.line(in.nextLine()); } catch (RuntimeException e) { System.out.println("? " + e); }
        }
    }
}
