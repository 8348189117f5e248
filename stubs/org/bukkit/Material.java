// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

/** The materials that the shipped settings name, and AIR. */
public enum Material { AIR, GRAY_STAINED_GLASS_PANE, GRASS_BLOCK, DIAMOND_BLOCK, MAP, ENDER_EYE, LIGHT_WEIGHTED_PRESSURE_PLATE }
