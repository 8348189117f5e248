/*
 * Runs a hub-server plugin on Bukkit. onEnable writes the default config and gamemode-gui.yml,
 * caches a few values in static fields, optionally compares the configured version with the
 * version reported by Spigot's update service, registers a builder for the "gamemode" inventory,
 * and opens the outgoing BungeeCord channel. onCommand handles spawn/lobby/hub travel, world time,
 * reloads, help and the gamemode menu. It either sends the player to a proxy server through
 * connectToServer or teleports them to configured coordinates. The event handlers read config.yml
 * on every call, and every value taken from gamemode-gui.yml re-parses that file from disk. The
 * static fields are filled in onEnable, so nothing that reads them may run before it.
 */
package vb.$hubplus;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set first thing in onEnable. Every static helper reaches the plugin through getInstance(),
     * so before onEnable they would get null.
     */
    private static PluginMain instance;

    /**
     * Raw config value, stored as Object. Callers print it with String.valueOf, so an absent key
     * shows as the text "null". /hubplus reload refreshes it.
     */
    public static Object prefix;
    /**
     * Read once in onEnable and used by the update check and the help text. Unlike prefix, the
     * reload branch does not refresh it.
     */
    public static Object version;

    /**
     * Path of gamemode-gui.yml in the data folder, typed as Object, so each use casts it back to
     * File before handing it to YamlConfiguration.loadConfiguration.
     */
    public static Object guiConfigFile;
    /**
     * Display name of the filler item that fills the gamemode menu. It is run through
     * PlaceholderAPI for each viewer when the menu is built.
     */
    public static Object airName;
    /**
     * Holds a Material enum constant, resolved by name from Gamemode-Gui.Gui.Air.Block. An unknown
     * name makes Material.valueOf throw, so the value set by the previous successful load remains.
     */
    public static Object airMaterial;

    /**
     * Order matters here: instance must be set before getInstance() is used, and both resource
     * files must exist on disk before the try block reads them.
     */
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml only when the data folder has none, so existing edits
        // survive; getConfig() below then reads it.
        saveDefaultConfig();
        createResourceFile("gamemode-gui.yml");
        // One catch covers the whole block. A missing boolean key (unboxing null throws), a value
        // of the wrong type or a bad material name aborts the rest of the block and only prints a
        // stack trace. Menu registration and channel setup after the catch still happen.
        try {
            prefix = getInstance().getConfig().get("Settings.Plugin.Prefix");
            version = getInstance().getConfig().get("Version");

            guiConfigFile = new File(getInstance().getDataFolder(), "gamemode-gui.yml");
            // Each loadConfiguration call parses the file afresh; the resulting configuration is
            // not kept.
            airName = YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Air.Name");
            // If the key is absent, String.valueOf(null) yields "null", which Material.valueOf
            // rejects with IllegalArgumentException, and that is caught below.
            airMaterial = Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Air.Block")));

            // Config values are cast straight to boolean. A missing key unboxes null and throws
            // NullPointerException, which skips the check.
            if ((boolean) getInstance().getConfig().get("Settings.Plugin.Update-Checker")) {
                // checkEquals only compares numerically when both sides are Numbers. The remote
                // value is always a String, so a YAML version such as 1.5 (read as a Double) never
                // equals the remote "1.5" and the "new update" banner appears. A quoted "1.5"
                // compared with "1.5" prints the no-update banner.
                if (checkEquals(version, getSpigotVersion("92355"))) {
                    // The § colour codes are passed to the logger unchanged. The two banners
                    // differ only in the line that reports whether an update exists.
                    getInstance().getLogger().info("§6----------------------------------------------");
                    getInstance().getLogger().info("§6               +==================+             ");
                    getInstance().getLogger().info("§6               |      HubPlus     |             ");
                    getInstance().getLogger().info("§6               +==================+             ");
                    getInstance().getLogger().info("§6----------------------------------------------");
                    getInstance().getLogger().info("§2            Current version: " + version);
                    getInstance().getLogger().info("§2     There is not a new update available!     ");
                    getInstance().getLogger().info("§6----------------------------------------------");
                } else {
                    // Reached when the remote token differs from the configured version. It is
                    // also reached when the lookup fell back to the plugin.yml version and that
                    // differs from the config's Version key.
                    getInstance().getLogger().info("§6----------------------------------------------");
                    getInstance().getLogger().info("§6               +==================+             ");
                    getInstance().getLogger().info("§6               |      HubPlus     |             ");
                    getInstance().getLogger().info("§6               +==================+             ");
                    getInstance().getLogger().info("§6----------------------------------------------");
                    getInstance().getLogger().info("§2            Current version: " + version);
                    getInstance().getLogger().info("§4       There is a new update available!          ");
                    getInstance().getLogger().info("§6----------------------------------------------");
                }
            }
        } catch (Exception e) {
            // Only logs. Any static field not yet assigned when the exception hit stays as before
            // (null on first enable).
            e.printStackTrace();
        }

        //GUI
        getServer().getPluginManager().registerEvents(GUIManager.getInstance(), this);
        // The lambda builds a fresh inventory for the viewer each time the "gamemode" menu is
        // opened, so menu edits to the file show without a reload.
        GUIManager.getInstance().register("gamemode", guiPlayer -> {
            try {
                // 9 * 3 gives three rows of 27 slots. The holder carries the id "gamemode", the
                // same string onGUIClick tests, and the title is placeholder-resolved for this
                // viewer.
                Inventory gui = Bukkit.createInventory(new GUIIdentifier("gamemode"), 9 * 3, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Title"))));

                // Slots 0 through 26 are each set to the filler item, so every slot not taken by a
                // configured item below shows airMaterial with airName. A null airMaterial, left
                // by a failed load, throws here and the builder returns null.
                gui.setItem(0, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(1, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(2, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(3, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(4, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(5, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(6, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(7, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(8, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(9, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(10, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(11, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(12, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(13, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(14, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(15, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(16, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(17, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(18, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(19, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(20, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(21, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(22, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(23, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(24, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(25, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));
                gui.setItem(26, getNamedItem((Material) airMaterial, PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(airName))));


                // The four configured items are placed after the filler so each overwrites the
                // filler in its slot. Lore is turned into one string and becomes a single lore
                // line. A slot outside 0–26, an unknown Block name or a missing Enable flag throws
                // and drops to the catch.
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Enable")) {
                    gui.setItem(((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Slot")).intValue(), getNamedItemWithLore(Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Block"))), PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Name"))), new ArrayList<>(Arrays.asList(PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Lore")))))));
                }

                // Item 2 follows the same rules as item 1. Its slot must match the one onGUIClick
                // tests for CREATIVE, since both read Items.2.Slot.
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Enable")) {
                    gui.setItem(((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Slot")).intValue(), getNamedItemWithLore(Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Block"))), PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Name"))), new ArrayList<>(Arrays.asList(PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Lore")))))));
                }

                // Item 3 is the ADVENTURE entry in onGUIClick. If two items share a slot, the
                // later one placed here is the one shown.
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Enable")) {
                    gui.setItem(((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Slot")).intValue(), getNamedItemWithLore(Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Block"))), PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Name"))), new ArrayList<>(Arrays.asList(PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Lore")))))));
                }

                // Item 4 is the SPECTATOR entry in onGUIClick.
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Enable")) {
                    gui.setItem(((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Slot")).intValue(), getNamedItemWithLore(Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Block"))), PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Name"))), new ArrayList<>(Arrays.asList(PlaceholderAPI.setPlaceholders(guiPlayer, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Lore")))))));
                }
                return gui;
            } catch (Exception e) {
                // Any failure while building is logged, and the builder returns null instead of a
                // partial inventory.
                e.printStackTrace();
                return null;
            }
        }, false);

        //NETWORK
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    }

    public void onDisable() {
        // Releases every outgoing channel this plugin registered, including "BungeeCord".
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(this);
    }

    /**
     * Dispatches on the command name, ignoring case. Every branch, and the fall-through at the
     * end, returns true, so Bukkit never prints a usage message. Several branches cast the sender
     * to Player, Entity or OfflinePlayer. A console sender makes those casts throw
     * ClassCastException, which the branch's catch only logs.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {

        // Command: /tphere
        if (command.getName().equalsIgnoreCase("tphere")) {
            try {
                // The first argument is taken as a player name. If no online player matches,
                // Bukkit.getPlayer returns null and the teleport throws NullPointerException,
                // which the catch logs.
                Player target = Bukkit.getPlayer(commandArgs.length > 0 ? commandArgs[0] : null);
                // The named player is moved to the sender's current position, not the other way
                // round.
                target.teleport(((Entity) commandSender));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /spawn
        if (command.getName().equalsIgnoreCase("spawn")) {
            try {
                // Access needs either the command's own node or the shared OP-Permission node. A
                // sender with neither gets no reply at all in /spawn and /lobby.
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Spawn.Permission"))) || commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    if ((boolean) getInstance().getConfig().get("Command.Spawn.Enable-Command")) {
                        // Bungee.Enabled picks the destination type. True sends a Connect message
                        // to the proxy for Server-Name; false teleports within this server to
                        // World-Name at X, Y, Z. An unknown world name gives a Location with a
                        // null world.
                        if ((boolean) getInstance().getConfig().get("Command.Spawn.Bungee.Enabled")) {
                            connectToServer((Player) commandSender, String.valueOf(getInstance().getConfig().get("Command.Spawn.Bungee.Server-Name")));
                        } else {
                            ((Entity) commandSender).teleport(new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("Command.Spawn.Local-World.World-Name"))), ((Number) getInstance().getConfig().get("Command.Spawn.Local-World.X")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Spawn.Local-World.Y")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Spawn.Local-World.Z")).doubleValue()));
                        }
                    } else {
                        // Shown only when the sender is permitted but Enable-Command is false.
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Spawn.Disable-Command-Message"))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /lobby
        if (command.getName().equalsIgnoreCase("lobby")) {
            try {
                // Same flow as /spawn with the Command.Lobby keys: silent on missing permission,
                // proxy or local teleport when enabled, message when disabled.
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Lobby.Permission"))) || commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    if ((boolean) getInstance().getConfig().get("Command.Lobby.Enable-Command")) {
                        if ((boolean) getInstance().getConfig().get("Command.Lobby.Bungee.Enabled")) {
                            connectToServer((Player) commandSender, String.valueOf(getInstance().getConfig().get("Command.Lobby.Bungee.Server-Name")));
                        } else {
                            ((Entity) commandSender).teleport(new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("Command.Lobby.Local-World.World-Name"))), ((Number) getInstance().getConfig().get("Command.Lobby.Local-World.X")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Lobby.Local-World.Y")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Lobby.Local-World.Z")).doubleValue()));
                        }
                    } else {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Lobby.Disable-Command-Message"))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /hub
        if (command.getName().equalsIgnoreCase("hub")) {
            try {
                // Unlike /spawn and /lobby, a sender without permission receives
                // Command.Hub.No-Permission instead of silence.
                if (!commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Hub.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Hub.No-Permission"))));
                } else if ((boolean) getInstance().getConfig().get("Command.Hub.Enable-Command")) {
                    // Chooses between a proxy transfer and a local teleport in the same way as
                    // /spawn, reading the Command.Hub.Bungee and Command.Hub.Local-World keys.
                    if ((boolean) getInstance().getConfig().get("Command.Hub.Bungee.Enabled")) {
                        connectToServer((Player) commandSender, String.valueOf(getInstance().getConfig().get("Command.Hub.Bungee.Server-Name")));
                    } else {
                        ((Entity) commandSender).teleport(new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("Command.Hub.Local-World.World-Name"))), ((Number) getInstance().getConfig().get("Command.Hub.Local-World.X")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Hub.Local-World.Y")).doubleValue(), ((Number) getInstance().getConfig().get("Command.Hub.Local-World.Z")).doubleValue()));
                    }
                } else {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Hub.Disable-Command-Message"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /hubplus [help, reload]
        if (command.getName().equalsIgnoreCase("hubplus")) {
            try {
                // The main command is gated by Settings.Plugin.Permission or the OP node. The
                // reload sub-command below adds its own node on top.
                if (!commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Settings.Plugin.No-Permission"))));
                } else {
                    // The "help" and "reload" checks are separate ifs. With no argument,
                    // checkEquals gets null, returns false, and nothing is sent. Matching uses
                    // String.equals, so "HELP" is not recognised.
                    if (checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "help")) {
                        // Builds four prefixed lines with String.join("\n", …). Some pieces
                        // already end in "\n", so the output contains blank lines. '&' codes are
                        // translated before the whole string passes through PlaceholderAPI once
                        // more.
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.join("\n", PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(prefix)) + PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', "&7 -------------------------------------\n")),
                                PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(prefix)) + PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', "&7 Mady by ExampleDev#0000\n")),
                                PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(prefix)) + PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', "&7 Version: ")) + PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(version)),
                                PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(prefix)) + PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', "\n&7 -------------------------------------\n")))));
                    }
                    // Runs after the help check with the same argument; only one of the two can
                    // match.
                    if (checkEquals(commandArgs.length > 0 ? commandArgs[0] : null, "reload")) {
                        // Reload needs Command.Reload.Permission or the OP node, in addition to
                        // the main-command permission checked above.
                        if (!commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Reload.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Reload.No-Permission"))));
                        } else if ((boolean) getInstance().getConfig().get("Command.Reload.Enable-Command")) {
                            // Re-reads config.yml, then refreshes the cached prefix and filler
                            // values. Other gamemode-gui.yml values are read fresh on every use,
                            // so only the cached air fields need refreshing.
                            getInstance().reloadConfig();
                            prefix = getInstance().getConfig().get("Settings.Plugin.Prefix");
                            airName = YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Air.Name");
                            // An invalid Air.Block name throws here after prefix and airName are
                            // already updated, so the confirmation message on the next line is not
                            // sent.
                            airMaterial = Material.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Air.Block")));
                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Reload.Message"))));
                        } else {
                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Reload.Disable-Command-Message"))));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /gamemodegui
        if (command.getName().equalsIgnoreCase("gamemodegui")) {
            try {
                // Mixed sources: the command's own node and messages come from gamemode-gui.yml,
                // while the OP node comes from config.yml.
                if (!commandSender.hasPermission(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.No-Permission"))));
                } else if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Enable-Command")) {
                    // Opens the menu registered in onEnable under the same "gamemode" id; the
                    // sender must be a Player.
                    GUIManager.getInstance().open("gamemode", ((Player) commandSender));
                } else {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Disable-Command-Message"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /Nicht
        if (command.getName().equalsIgnoreCase("nicht")) {
            try {
                // Same permission and enable pattern as /hub, with Command.Nicht keys.
                if (!commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Nicht.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Nicht.No-Permission"))));
                } else if ((boolean) getInstance().getConfig().get("Command.Nicht.Enable-Command")) {
                    ((Entity) commandSender).getWorld().setTime(((Number) getInstance().getConfig().get("Command.Nicht.Time")).longValue());
                } else {
                    // Sent when the command is disabled. When enabled, the branch above sets only
                    // the sender's current world to Command.Nicht.Time, converted to a long tick
                    // value.
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Nicht.Disable-Command-Message"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Command: /Day
        if (command.getName().equalsIgnoreCase("day")) {
            try {
                // Mirrors /nicht with the Command.Day keys; a Time value that is not a number
                // throws ClassCastException, which is logged.
                if (!commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Command.Day.Permission"))) && !commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Day.No-Permission"))));
                } else if ((boolean) getInstance().getConfig().get("Command.Day.Enable-Command")) {
                    ((Entity) commandSender).getWorld().setTime(((Number) getInstance().getConfig().get("Command.Day.Time")).longValue());
                } else {
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, String.valueOf(getInstance().getConfig().get("Command.Day.Disable-Command-Message"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Names not matched above are also reported as handled.
        return true;
    }

    public static void procedure(String procedure, List procedureArgs) throws Exception {
    }

    public static Object function(String function, List functionArgs) throws Exception {
        return null;
    }

    /**
     * Turns any value into a List. A List is returned as the same instance. Arrays, including
     * primitive ones, are read element by element through reflection, so int[]{1, 2} becomes [1,
     * 2] as Integers. A Collection is copied, an Iterator is drained (and left exhausted), and
     * anything else becomes a one-element list. A null argument throws at obj.getClass().
     */
    public static List createList(Object obj) {
        if (obj instanceof List) return (List) obj;
        List list = new ArrayList();
        if (obj.getClass().isArray()) {
            int len = Array.getLength(obj);
            for (int i = 0; i < len; i++) {
                list.add(Array.get(obj, i));
            }
        } else if (obj instanceof Collection) {
            list.addAll((Collection) obj);
        } else if (obj instanceof Iterator) {
            ((Iterator<Object>) obj).forEachRemaining(list::add);
        } else list.add(obj);
        return list;
    }

    /**
     * Resolves the path inside the data folder. It copies only when nothing exists there, so a
     * server owner's edited file is never overwritten. The resource is looked up at the jar root
     * by prefixing "/".
     */
    public static void createResourceFile(String path) {
        Path filePath = getInstance().getDataFolder().toPath().resolve(path);
        if (Files.notExists(filePath)) {
            try (InputStream in = PluginMain.class.getResourceAsStream("/" + path)) {
                // Creates the data folder and any subfolders first, because Files.copy does not
                // create parent directories.
                Files.createDirectories(filePath.getParent());
                Files.copy(in, filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until onEnable has run.
     */
    public static PluginMain getInstance() {
        return instance;
    }

    /**
     * Returning players (hasPlayedBefore) get the Join-Message lines sent only to themselves, and
     * the server's own join line is blanked. First-time players get the First-Join lines broadcast
     * to everyone, and the default join line is kept. After that, both kinds of player go through
     * the same steps in order: action bar, title, sound, teleport, inventory clear and console
     * commands. Each step has its own Enabled flag, and a missing flag throws and skips the rest.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
        if (event.getPlayer().hasPlayedBefore()) {
            if ((boolean) getInstance().getConfig().get("Event.On-Join.Join-Message.Enabled")) {
                // Setting "" suppresses the default join broadcast while the custom lines go to
                // the joining player only.
                event.setJoinMessage("");
                for (Object message : (List) getInstance().getConfig().get("Event.On-Join.Join-Message.Message")) {
                    event.getPlayer().sendMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(message)));

                }
            }
        } else {
            if ((boolean) getInstance().getConfig().get("Event.On-First-Join.First-Join-Message.Enabled")) {
                for (Object message : (List) getInstance().getConfig().get("Event.On-First-Join.First-Join-Message.Message")) {
                    Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(message)));
                }
            }
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Titles.ActionBar.Enabled")) {
            // fromLegacyText converts § colour codes in the placeholder-resolved text into chat
            // components for the action bar.
            event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("Event.On-Join.Titles.ActionBar.Message")))));
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Titles.Title.Enabled")) {
            // Title.Enabled alone gates both lines; the subtitle comes from
            // Titles.SubTitle.Message, which has no flag of its own.
            event.getPlayer().sendTitle(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("Event.On-Join.Titles.Title.Message"))), PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("Event.On-Join.Titles.SubTitle.Message"))));
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Sounds.Enabled")) {
            // Sound.valueOf needs an exact enum constant name. Volume and Pitch may be any YAML
            // number, since each is read as Number and converted to float.
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(String.valueOf(getInstance().getConfig().get("Event.On-Join.Sounds.Sound"))), ((Number) getInstance().getConfig().get("Event.On-Join.Sounds.Volume")).floatValue(), ((Number) getInstance().getConfig().get("Event.On-Join.Sounds.Pitch")).floatValue());
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Teleport.Enabled")) {
            // Runs on every join when enabled, so players always start at World, X, Y, Z, with no
            // yaw or pitch set.
            event.getPlayer().teleport(new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("Event.On-Join.Teleport.World"))), ((Number) getInstance().getConfig().get("Event.On-Join.Teleport.X")).doubleValue(), ((Number) getInstance().getConfig().get("Event.On-Join.Teleport.Y")).doubleValue(), ((Number) getInstance().getConfig().get("Event.On-Join.Teleport.Z")).doubleValue()));
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Clear-Inventory.Enabled")) {
            event.getPlayer().getInventory().clear();
        }
        if ((boolean) getInstance().getConfig().get("Event.On-Join.Command.Enabled")) {
            for (Object current : (List) getInstance().getConfig().get("Event.On-Join.Command.Command")) {
                // Each configured line runs as the console, after the literal text %player% is
                // replaced with the joining player's name. For example, "give %player% compass"
                // run for Alex becomes "give Alex compass".
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.valueOf(current).replace("%player%", event.getPlayer().getName()));
            }

            return;
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) throws Exception {
        Bukkit.broadcastMessage("Start");
        // When enabled, the default quit line is blanked and each configured line is broadcast to
        // everyone, with placeholders resolved for the leaving player.
        if ((boolean) getInstance().getConfig().get("Event.On-Quit.Quit-Message.Enabled")) {
            event.setQuitMessage("");
            for (Object leave : (List) getInstance().getConfig().get("Event.On-Quit.Quit-Message.Message")) {
                Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(leave)));
            }
            return;
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemHeld(PlayerItemHeldEvent event) throws Exception {
        // Plays the configured sound only to the switching player, at their own location, on every
        // hotbar slot change.
        if ((boolean) getInstance().getConfig().get("Event.HotBarSwitchSound.Enabled")) {
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(String.valueOf(getInstance().getConfig().get("Event.HotBarSwitchSound.Sound"))), ((Number) getInstance().getConfig().get("Event.HotBarSwitchSound.Volume")).floatValue(), ((Number) getInstance().getConfig().get("Event.HotBarSwitchSound.Pitch")).floatValue());
        }
    }

    @EventHandler
    public void onGUIClick(GUIClickEvent event) throws Exception {
        // Only events for the menu id used in onEnable are handled. The four slot checks are
        // independent ifs, so if two items share a slot, every matching branch runs and the last
        // gamemode set wins.
        if (event.getID().equalsIgnoreCase("gamemode")) {
            // checkEquals compares numbers by value, so an int slot matches a YAML slot written as
            // 10 or 10.0. A missing Slot key gives null and never matches.
            if (checkEquals(event.getSlot(), YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.Slot"))) {
                ((Player) event.getWhoClicked()).setGameMode(GameMode.SURVIVAL);
                event.getWhoClicked().sendMessage(PlaceholderAPI.setPlaceholders((Player) event.getWhoClicked(), String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.WhenClick.Message"))));
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.WhenClick.Sounds.Enable")) {
                    ((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.WhenClick.Sounds.Sound"))), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.WhenClick.Sounds.Volume")).floatValue(), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.1.WhenClick.Sounds.Pitch")).floatValue());
                }
                ((Player) event.getWhoClicked()).closeInventory();
            }
            // Item 2 selects CREATIVE. Its message, sound and inventory close follow the same
            // steps as item 1.
            if (checkEquals(event.getSlot(), YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.Slot"))) {
                ((Player) event.getWhoClicked()).setGameMode(GameMode.CREATIVE);
                event.getWhoClicked().sendMessage(PlaceholderAPI.setPlaceholders((Player) event.getWhoClicked(), String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.WhenClick.Message"))));
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.WhenClick.Sounds.Enable")) {
                    ((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.WhenClick.Sounds.Sound"))), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.WhenClick.Sounds.Volume")).floatValue(), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.2.WhenClick.Sounds.Pitch")).floatValue());
                }
                ((Player) event.getWhoClicked()).closeInventory();
            }
            // Item 3 selects ADVENTURE.
            if (checkEquals(event.getSlot(), YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.Slot"))) {
                ((Player) event.getWhoClicked()).setGameMode(GameMode.ADVENTURE);
                event.getWhoClicked().sendMessage(PlaceholderAPI.setPlaceholders((Player) event.getWhoClicked(), String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.WhenClick.Message"))));
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.WhenClick.Sounds.Enable")) {
                    ((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.WhenClick.Sounds.Sound"))), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.WhenClick.Sounds.Volume")).floatValue(), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.3.WhenClick.Sounds.Pitch")).floatValue());
                }
                ((Player) event.getWhoClicked()).closeInventory();
            }
            // Item 4 selects SPECTATOR. The slot tested here must be the one the builder placed
            // item 4 in, since both read Items.4.Slot.
            if (checkEquals(event.getSlot(), YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.Slot"))) {
                ((Player) event.getWhoClicked()).setGameMode(GameMode.SPECTATOR);
                event.getWhoClicked().sendMessage(PlaceholderAPI.setPlaceholders((Player) event.getWhoClicked(), String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.WhenClick.Message"))));
                if ((boolean) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.WhenClick.Sounds.Enable")) {
                    ((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.valueOf(String.valueOf(YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.WhenClick.Sounds.Sound"))), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.WhenClick.Sounds.Volume")).floatValue(), ((Number) YamlConfiguration.loadConfiguration((File) guiConfigFile).get("Gamemode-Gui.Gui.Items.4.WhenClick.Sounds.Pitch")).floatValue());
                }
                ((Player) event.getWhoClicked()).closeInventory();
            }
            return;
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onTabComplete(TabCompleteEvent event) throws Exception {
        // Only the exact buffer "/hubplus " (with the trailing space, same case) gets suggestions.
        // Once part of an argument has been typed, the completions are left as they were.
        if (checkEquals(event.getBuffer(), "/hubplus ")) {
            event.setCompletions(new ArrayList<>(Arrays.asList("reload", "help")));
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent event) throws Exception {
        // When enabled, players without either permission are blocked. Players with either node
        // get the event explicitly un-cancelled, which overrides a cancel set by a lower-priority
        // handler. When the flag is false, the event is left untouched.
        if ((boolean) getInstance().getConfig().get("Event.Cant-Break-Blocks.Enabled")) {
            if (!event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Event.Cant-Break-Blocks.Permission"))) && !event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                event.setCancelled(true);
            } else {
                event.setCancelled(false);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemDrop(PlayerDropItemEvent event) throws Exception {
        // Same allow/deny pattern as block breaking, using the Cant-Drop-Items keys.
        if ((boolean) getInstance().getConfig().get("Event.Cant-Drop-Items.Enabled")) {
            if (!event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Event.Cant-Drop-Items.Permission"))) && !event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                event.setCancelled(true);
            } else {
                event.setCancelled(false);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemPickup(PlayerPickupItemEvent event) throws Exception {
        // Same allow/deny pattern for picking items up, using the Cant-Pickup-Items keys.
        if ((boolean) getInstance().getConfig().get("Event.Cant-Pickup-Items.Enabled")) {
            if (!event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Event.Cant-Pickup-Items.Permission"))) && !event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                event.setCancelled(true);
            } else {
                event.setCancelled(false);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPlace(BlockPlaceEvent event) throws Exception {
        // Same allow/deny pattern for placing blocks, using the Cant-Place-Blocks keys.
        if ((boolean) getInstance().getConfig().get("Event.Cant-Place-Blocks.Enabled")) {
            if (!event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Event.Cant-Place-Blocks.Permission"))) && !event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
                event.setCancelled(true);
            } else {
                event.setCancelled(false);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerMove(PlayerMoveEvent event) throws Exception {
        // Runs on every movement and reads config each time. Unlike the protection handlers, the
        // void action applies only to players who hold In-Void-Action.Permission or the OP node.
        if (event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Event.In-Void-Action.Permission"))) || event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("Settings.Plugin.OP-Permission")))) {
            // Deep-Y is parsed from its string form, so both 0 and "0" work. For example, with
            // Deep-Y 0 a player at y = -3.5 triggers the actions; one at y = 0 does not.
            if ((boolean) getInstance().getConfig().get("Event.In-Void-Action.Enabled") && event.getPlayer().getLocation().getY() < Double.parseDouble(String.valueOf(getInstance().getConfig().get("Event.In-Void-Action.Deep-Y")))) {
                if ((boolean) getInstance().getConfig().get("Event.In-Void-Action.Action.Instant-Kill.Enabled")) {
                    // The kill command is dispatched as the player themselves, so it succeeds only
                    // if that player may use it. The actions repeat on each move while the player
                    // stays below Deep-Y.
                    Bukkit.dispatchCommand(event.getPlayer(), "kill %player%".replace("%player%", event.getPlayer().getName()));
                }
                if ((boolean) getInstance().getConfig().get("Event.In-Void-Action.Action.Teleport.Enabled")) {
                    // Checked independently of Instant-Kill, so both actions can run on the same
                    // move.
                    event.getPlayer().teleport(new Location(Bukkit.getWorld(String.valueOf(getInstance().getConfig().get("Event.In-Void-Action.Action.Teleport.World"))), ((Number) getInstance().getConfig().get("Event.In-Void-Action.Action.Teleport.X")).doubleValue(), ((Number) getInstance().getConfig().get("Event.In-Void-Action.Action.Teleport.Y")).doubleValue(), ((Number) getInstance().getConfig().get("Event.In-Void-Action.Action.Teleport.Z")).doubleValue()));
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event) throws Exception {
        // Only PHYSICAL actions (stepping on a block) on the configured material launch the
        // player; everything else returns early.
        if ((boolean) getInstance().getConfig().get("Jump-Pads.Enabled")) {
            if (!checkEquals(event.getAction(), Action.PHYSICAL)) return;
            if (!checkEquals(event.getClickedBlock().getBlockData().getMaterial(), Material.valueOf(String.valueOf(getInstance().getConfig().get("Jump-Pads.Material"))))) return;
            // Velocity is the look direction scaled by Multiply, with its vertical part replaced
            // by Y. For example, looking straight ahead along +Z with Multiply 2 and Y 1 gives (0,
            // 1, 2).
            event.getPlayer().setVelocity(event.getPlayer().getLocation().getDirection().multiply(((Number) getInstance().getConfig().get("Jump-Pads.Multiply")).doubleValue()).setY(((Number) getInstance().getConfig().get("Jump-Pads.Y")).floatValue()));
        }
    }

    /**
     * Builds a one-item stack with a display name and lore. Changes to the meta take effect only
     * after setItemMeta writes them back; a stack without meta comes back unnamed.
     */
    public static ItemStack getNamedItemWithLore(Material itemType, String name, List<String> lore) {
        ItemStack item = new ItemStack(itemType);
        ItemMeta itemMeta = item.getItemMeta();

        if (itemMeta != null) {
            itemMeta.setDisplayName(name);
            itemMeta.setLore(lore);

            item.setItemMeta(itemMeta);
        }

        return item;
    }

    /**
     * Starts from the plugin.yml version and replaces it with the first whitespace-separated token
     * of the update service's reply for the given resource id. An empty reply or an IOException
     * leaves the local version.
     */
    public static String getSpigotVersion(String spigotPluginID) {
        String version = getInstance().getDescription().getVersion();
        try (InputStream is = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + spigotPluginID).openStream(); Scanner input = new Scanner(is)) {
            if (input.hasNext()) {
                version = input.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Writes the sub-channel "Connect" followed by the target server name, both as modified UTF-8
     * strings; the proxy reads them in that order. The message goes out on the channel registered
     * in onEnable.
     */
    public static void connectToServer(Player player, String server) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("Connect");
        out.writeUTF(server);
        player.sendPluginMessage(getInstance(), "BungeeCord", out.toByteArray());
    }

    /**
     * Same as getNamedItemWithLore but sets only the display name.
     */
    public static ItemStack getNamedItem(Material itemType, String name) {
        ItemStack item = new ItemStack(itemType);
        ItemMeta itemMeta = item.getItemMeta();

        if (itemMeta != null) {
            itemMeta.setDisplayName(name);
            item.setItemMeta(itemMeta);
        }

        return item;
    }

    /**
     * A null on either side gives false, so null never equals null. Two Numbers compare as
     * doubles, so Integer 10 equals Double 10.0. Otherwise equals() decides, so the String "10"
     * does not equal Integer 10.
     */
    public static boolean checkEquals(Object o1, Object o2) {
        if (o1 == null || o2 == null) return false;
        if ((o1 instanceof Number) && (o2 instanceof Number)) {
            return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
        }
        return o1.equals(o2);
    }
}
