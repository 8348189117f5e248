package vb.$hubplus;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class GUIIdentifier implements InventoryHolder {

    private final String id;

    public GUIIdentifier(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    // It only marks a GUI's inventory: GUIManager builds the inventory at each open.
    @Override
    public Inventory getInventory() {
        return null;
    }
}
