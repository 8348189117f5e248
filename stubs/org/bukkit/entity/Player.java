// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/** A player; what it sees and does is printed to the server's out. */
public class Player implements HumanEntity, OfflinePlayer {

    private final String name;
    private final Inventory inventory;
    public Location location;
    public Inventory opened;
    public boolean op;
    public boolean playedBefore;
    public final Set<String> permissions = new HashSet<>();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        this.inventory = new Inventory(this, 36, name + "'s inventory");
    }

    private static PrintStream out() {
        return Bukkit.getServer().out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public boolean hasPermission(String permission) {
        // An op holds every permission and anyone else only those added to permissions; unlike
        // Bukkit, no permission defaults or negated permissions apply.
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        out().println("[to " + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle) {
        out().println("[title to " + name + "] " + title + " | " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out().println("[sound to " + name + "] " + sound + " " + volume + " " + pitch);
    }

    public boolean teleport(Location location) {
        this.location = location;
        out().println(name + " teleported to " + location);
        return true;
    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setGameMode(GameMode mode) {
        out().println(name + " game mode set to " + mode);
    }

    public void setVelocity(Vector velocity) {
        out().println(name + " velocity set to " + velocity);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        opened = inventory;
        out().println(name + " opens " + inventory);
    }

    public void closeInventory() {
        opened = null;
        out().println(name + " inventory closed");
    }

    /** Refused on a channel that the plug-in has not registered; else decoded as the proxy reads it. */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Bukkit throws ChannelNotRegisteredException here rather than IllegalArgumentException.
        if (!Bukkit.getMessenger().getOutgoingChannels(source).contains(channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel " + channel);
        }
        // Unlike Bukkit, which passes the bytes on unread, this reads two UTF strings, so a
        // message of any other layout throws.
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        out().println("[" + channel + " from " + name + "] " + in.readUTF() + " " + in.readUTF());
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            out().println("[" + position + " to " + name + "] " + BaseComponent.toLegacyText(components));
        }
    }
}
