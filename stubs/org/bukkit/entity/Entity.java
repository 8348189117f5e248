// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    Location getLocation();

    World getWorld();
}
