// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.permissions;

public interface Permissible {

    boolean hasPermission(String name);
}
