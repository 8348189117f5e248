// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /**
     * Matches only a whole name, ignoring case, in this stub; Bukkit also falls back to an online
     * player whose name starts with the given text.
     */
    public static Player getPlayer(String name) {
        return server.players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static int broadcastMessage(String message) {
        server.out.println("[broadcast] " + message);
        return server.players.size();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        server.out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        String name = words[0].toLowerCase();
        if (server.commands.containsKey(name)) {
            return server.commands.get(name).onCommand(sender, new org.bukkit.command.Command(name), words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
        }
        switch (name) {
            case "kill" -> server.out.println(words[1] + " was killed");
            case "say" -> broadcastMessage("[" + sender.getName() + "] " + commandLine.substring(4));
            default -> sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
        return true;
    }

    /**
     * Returns a new sender at each call, where Bukkit returns the server's single console sender.
     */
    public static ConsoleCommandSender getConsoleSender() {
        return new ConsoleCommandSender();
    }

    public static Messenger getMessenger() {
        return server.getMessenger();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }
}
