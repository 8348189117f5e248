// Stand-in for PlaceholderAPI, which no registry here serves: setPlaceholders with the player name placeholder only.
package me.clip.placeholderapi;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class PlaceholderAPI {

    /** Replaces %player_name% and translates & colour codes. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return ChatColor.translateAlternateColorCodes('&', text.replace("%player_name%", player.getName()));
    }
}
