// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

/** The server state: what the players see goes to out. */
public class Server {

    public final PrintStream out;
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, JavaPlugin> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Messenger messenger = new Messenger();

    public Server(PrintStream out) {
        this.out = out;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }
}
