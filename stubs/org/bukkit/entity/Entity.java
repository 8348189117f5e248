// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    Location getLocation();

    World getWorld();
}
