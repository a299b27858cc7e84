/*
 * Holds one trade's state: both players, each player's GUI, ready flags, offered money and the
 * running countdown task, all looked up by player.
 */
package dev.elmevan.pTU;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitTask;

public class TradeSession {
    private final Player p1, p2; private final Inventory invP1, invP2;
    private boolean p1Ready = false, p2Ready = false;
    private double p1Money = 0, p2Money = 0;
    public BukkitTask countdownTask = null;
    public TradeSession(Player p1, Player p2, Inventory i1, Inventory i2) { this.p1 = p1; this.p2 = p2; this.invP1 = i1; this.invP2 = i2; }
    public Player getP1() { return p1; } public Player getP2() { return p2; }
    /**
     * Anything not equal to p1 resolves to p2's side, so callers must pass one of the two
     * participants.
     */
    public Inventory getInv(Player p) { return p.equals(p1) ? invP1 : invP2; }
    public boolean isReady(Player p) { return p.equals(p1) ? p1Ready : p2Ready; }
    public void setReady(Player p, boolean r) { if (p.equals(p1)) p1Ready = r; else p2Ready = r; }
    public double getMoney(Player p) { return p.equals(p1) ? p1Money : p2Money; }
    public void setMoney(Player p, double a) { if (p.equals(p1)) p1Money = a; else p2Money = a; }
    /**
     * Clearing readiness also stops and forgets the countdown, so any offer change aborts a
     * pending completion.
     */
    public void unreadyBoth() { p1Ready = false; p2Ready = false; if (countdownTask != null) { try { countdownTask.cancel(); } catch (Exception e) {} countdownTask = null; } }
}
