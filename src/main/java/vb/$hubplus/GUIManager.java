/*
 * Keeps one inventory builder per GUI id and opens whatever it returns. A click in an inventory
 * held by a GUIIdentifier is cancelled and fired again as a GUIClickEvent with that id. A builder
 * must therefore create its inventory with a GUIIdentifier holder, or clicks in it pass through
 * untouched.
 */
package vb.$hubplus;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class GUIManager implements Listener {

    private static final GUIManager instance = new GUIManager();

    private final Map<String, Function<Player, Inventory>> guis = new HashMap<>();

    public static GUIManager getInstance() {
        return instance;
    }

    // shared: built once, at the first open, and shown to everyone; else built anew for each player at open
    public void register(String id, Function<Player, Inventory> builder, boolean shared) {
        if (shared) {
            // A one-element array serves as the cache, since the lambda may only capture an
            // effectively final local; the builder sees the first opener as its player.
            Inventory[] built = new Inventory[1];
            guis.put(id, player -> built[0] != null ? built[0] : (built[0] = builder.apply(player)));
        } else {
            guis.put(id, builder);
        }
    }

    public void open(String id, Player player) {
        // An id that was never registered gives null here, and the call then throws
        // NullPointerException.
        player.openInventory(guis.get(id).apply(player));
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The click is cancelled before the event fires, so the item stays in place whatever the
        // listeners do.
        if (event.getInventory().getHolder() instanceof GUIIdentifier gui) {
            event.setCancelled(true);
            Bukkit.getPluginManager().callEvent(new GUIClickEvent(gui.getID(), event.getRawSlot(), event.getWhoClicked()));
        }
    }
}
