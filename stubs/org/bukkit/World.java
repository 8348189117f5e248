// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTime(long time) {
        Bukkit.getServer().out.println(name + " time set to " + time);
    }
}
