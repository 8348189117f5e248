// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.configuration;

public interface ConfigurationSection {

    /** The value at a dotted path such as "A.B.C", or null. */
    Object get(String path);
}
