// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The console: it holds every permission. */
public class ConsoleCommandSender implements CommandSender {

    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[to CONSOLE] " + message);
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
