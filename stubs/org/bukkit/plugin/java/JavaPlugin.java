// Bukkit stand-in (see README). getConfig() is the plug-in itself.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    public Server server;
    public File dataFolder;
    private Map<?, ?> config;

    public void onEnable() {}
    public Server getServer() { return server; }
    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }
    public Command getCommand(String name) { return server.commands.get(name); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try { if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath()); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Reads only the file on disk, with none of the jar-default fallback Bukkit has; a missing or
     * unreadable file leaves config null, so keys give defaults or false.
     */
    public void reloadConfig() {
        try (FileReader in = new FileReader(new File(dataFolder, "config.yml"))) { config = new Yaml().load(in); }
        catch (Exception e) { config = null; }
    }

    public JavaPlugin getConfig() {
        if (config == null) reloadConfig();
        return this;
    }

    private Object get(String path) {
        Object value = config;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
}
