// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

/** The sounds that the shipped settings name. */
public enum Sound { ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK, ENTITY_EXPERIENCE_ORB_PICKUP }
