// The stand-in server (no Bukkit or Spigot server is served here): it loads a built plug-in jar as a
// server does, then takes one console line an action and prints what the players would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private final File folder;
    private final Server server;
    private final Map<String, Player> known = new HashMap<>();
    private JavaPlugin plugin;

    public Console(File folder, PrintStream out) {
        this.folder = folder;
        this.server = new Server(out);
    }

    /** Reads plugin.yml from the jar, creates its main class with plugins/NAME as data folder, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().keySet().forEach(command -> server.commands.put(command, plugin));
        plugin.onEnable();
        server.out.println("Enabled " + description.getName() + " " + description.getVersion() + "; outgoing channels " + server.getMessenger().getOutgoingChannels(plugin));
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
        server.out.println("Disabled " + plugin.getName() + "; outgoing channels " + server.getMessenger().getOutgoingChannels(plugin));
    }

    /** One action: VERB NAME [REST], NAME a player, or console for cmd. */
    public void line(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        Player player = server.players.get(words[1]);
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> {
                PlayerQuitEvent event = fire(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game"));
                server.players.remove(player.getName());
                broadcast(event.getQuitMessage());
            }
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(rest);
            case "cmd" -> Bukkit.dispatchCommand(words[1].equals("console") ? Bukkit.getConsoleSender() : player, rest.replaceFirst("^/", ""));
            case "tab" -> server.out.println("completions: " + fire(new TabCompleteEvent(rest, new ArrayList<>())).getCompletions());
            // With no inventory open, this passes the player's own inventory; on a Bukkit server
            // the top inventory of that view is the 2x2 crafting grid.
            case "click" -> fire(new InventoryClickEvent(player, player.opened == null ? player.getInventory() : player.opened, Integer.parseInt(rest)));
            case "hold" -> fire(new PlayerItemHeldEvent(player));
            case "break" -> fire(new BlockBreakEvent(player));
            case "place" -> fire(new BlockPlaceEvent(player));
            case "drop" -> fire(new PlayerDropItemEvent(player));
            case "pickup" -> {
                if (!fire(new PlayerPickupItemEvent(player)).isCancelled()) {
                    // Unlike a server, which hands over the item entity's stack, this builds a new
                    // stack from the material name and only puts it in the first empty slot.
                    player.getInventory().addItem(new ItemStack(Material.valueOf(rest)));
                    server.out.println(player.getName() + " picks up " + rest);
                }
            }
            case "step" -> fire(new PlayerInteractEvent(player, Action.PHYSICAL, new Block(Material.valueOf(rest))));
            case "move" -> move(player, rest.split(" "));
            default -> server.out.println("unknown line: " + line);
        }
    }

    private void join(String name) {
        Player player = known.computeIfAbsent(name, key -> new Player(key, new Location(server.worlds.get("world"), 0, 64, 0)));
        server.players.put(name, player);
        PlayerJoinEvent event = fire(new PlayerJoinEvent(player, "§e" + name + " joined the game"));
        player.playedBefore = true;
        broadcast(event.getJoinMessage());
    }

    /** x y z [yaw pitch]; as on a server, the player stands at the old place while the event runs. */
    private void move(Player player, String[] to) {
        Location from = player.getLocation();
        Location target = new Location(from.getWorld(), Double.parseDouble(to[0]), Double.parseDouble(to[1]), Double.parseDouble(to[2]),
                to.length > 4 ? Float.parseFloat(to[3]) : 0, to.length > 4 ? Float.parseFloat(to[4]) : 0);
        // Unlike Bukkit's, this PlayerMoveEvent carries no from or to, so handlers can only cancel
        // it or teleport the player, and a teleport changes getLocation and stops the target from
        // being applied.
        if (!fire(new PlayerMoveEvent(player)).isCancelled() && player.getLocation() == from) {
            player.location = target;
        }
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            Bukkit.broadcastMessage(message);
        }
    }

    private <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        // A server prints nothing for a cancelled event; this line only shows the outcome in the
        // console.
        if (event instanceof Cancellable && event.isCancelled()) {
            server.out.println(event.getEventName() + " cancelled");
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 1 ? args[1] : "target/server"), System.out);
        console.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    console.line(line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        console.stop();
    }
}
