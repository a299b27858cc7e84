// Bukkit stand-in (see README).
package org.bukkit.scheduler;

/**
 * A class with public scheduling fields here, whereas Bukkit's BukkitTask is an interface.
 */
public class BukkitTask {
    public final Runnable task;
    public final long period;
    public long next;
    public boolean cancelled;

    public BukkitTask(Runnable task, long next, long period) { this.task = task; this.next = next; this.period = period; }
    public void cancel() { cancelled = true; }
}
