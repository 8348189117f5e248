// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event;

/** Carried by each event as in Bukkit; the stand-in PluginManager keeps the handlers itself. */
public class HandlerList {
}
