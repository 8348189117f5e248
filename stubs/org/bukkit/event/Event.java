// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event;

/** The cancelled flag stands here once for the events that implement Cancellable. */
public abstract class Event {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;

    public HandlerList getHandlers() {
        return handlers;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
