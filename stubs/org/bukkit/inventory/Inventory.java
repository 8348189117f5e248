// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Bukkit;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Puts the item in the first empty slot. */
    public void addItem(ItemStack item) {
        // Bukkit first tops up matching stacks and returns what did not fit; this stub fills one
        // empty slot and silently drops the item when none is free.
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
        Bukkit.getServer().out.println(title + " cleared");
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + " (" + items.length + " slots)");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append("\n  slot ").append(i).append(": ").append(items[i]);
            }
        }
        return text.toString();
    }
}
