/*
 * Drives the PTU plugin through the scripted Server with console-style lines and checks the
 * resulting chat, window slots and balances. Each test gets a fresh server in its own temporary
 * folder, with A holding five diamonds in inventory slot 0 and B holding $100. Lines run strictly
 * in order. The wait line advances ticks so that scheduled plugin tasks fire, and slot strings
 * join each item's text with semicolons, showing null for an empty slot.
 */
package dev.elmevan.pTU;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TradeTest {
    @TempDir File dir;
    Server server;
    Player a, b;

    /**
     * Constructing the Server loads plugin.yml, enables the plugin and writes the default config
     * before the join, give and money lines run.
     */
    @BeforeEach void start() throws Exception {
        server = new Server(dir);
        run("join A", "join B", "give A DIAMOND 5", "money B 100");
        a = server.players.get("A"); b = server.players.get("B");
    }

    void run(String... lines) { for (String line : lines) server.line(line); }
    /**
     * This is the newest color-stripped message; it throws if the player has received none.
     */
    String last(Player p) { return p.messages.get(p.messages.size() - 1); }
    /**
     * Indexes below 27 read the open trade window and the rest read the player's own inventory at
     * index minus 27, matching the click numbering. So 27 is inventory slot 0, where A's diamonds
     * sit. A low index with no window open throws.
     */
    String slots(Player p, int... slots) {
        String s = "";
        for (int i : slots) s += (i < 27 ? p.open.getItem(i) : p.getInventory().getItem(i - 27)) + ";";
        return s;
    }
    /**
     * Applies a plain text replace to config.yml and then has A run /ptu reload; if the from text
     * is absent the file is unchanged.
     */
    void editConfig(String from, String to) throws Exception {
        var config = dir.toPath().resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        run("A /ptu reload");
    }

    @Test void enableWritesConfigAndHooksEconomy() {
        assertTrue(new File(dir, "config.yml").exists());
        // Same instance shows the plugin took its economy from the services lookup.
        assertSame(server.economy, PTU.getEconomy());
    }

    @Test void requestTellsBoth() {
        run("A /trade B");
        assertEquals("[PTU] Request sent to B", last(a));
        assertEquals("[PTU] A wants to trade: /trade accept", last(b));
    }

    @Test void requestMistakesSendNothing() {
        // Self-trade, an unknown name, offline B, the console and a bare /trade create no request.
        // Only the bare /trade makes A hear anything, the usage line. B's later accept opens
        // nothing.
        run("A /trade A", "A /trade C", "quit B", "A /trade B", "console /trade A", "A /trade", "join B", "B /trade accept");
        assertEquals(List.of("/trade <player> | /trade accept"), a.messages);
        assertNull(b.open);
    }

    @Test void acceptOpensWindowForBoth() {
        // A asks C and then B; once B accepts, C's accept must not replace A's window, so the
        // titles still pair A with B.
        run("join C", "A /trade C", "A /trade B", "B /trade accept", "C /trade accept");
        assertEquals("Trade: B", a.open.title);
        assertEquals("Trade: A", b.open.title);
        // From the test clicks, 10 is the player's own offer slot, 12 the money button, 13 the
        // countdown pane, 16 the partner's offer and 26 the ready toggle.
        assertEquals("null;GOLD_NUGGET x1 'Offer Money';RED_STAINED_GLASS_PANE x1 ' ';null;RED_STAINED_GLASS_PANE x1 'Not Ready';", slots(a, 10, 12, 13, 16, 26));
    }

    @Test void offeredItemShowsToPartnerAndUnreadies() {
        run("give A PAPER");
        var paper = a.getInventory().getItem(1); var meta = paper.getItemMeta(); meta.setDisplayName("Money"); paper.setItemMeta(meta);
        // B readies first. A then picks up the renamed paper at 28 (inventory slot 1), tries the
        // partner's slot 16, and drops it into its own slot 10.
        run("A /trade B", "B /trade accept", "B click 26", "A click 28", "A click 16", "A click 10");
        // The partner's view is not updated during the click itself.
        assertEquals("null;", slots(b, 16));
        run("wait 1");
        // After one tick B sees the paper, A's slot 16 stayed empty, and B's ready state was reset
        // by A's change.
        assertEquals("PAPER x1 'Money';null;RED_STAINED_GLASS_PANE x1 'Not Ready';", slots(b, 16) + slots(a, 16) + slots(b, 26));
    }

    @Test void moneyOfferedInChat() {
        run("A /trade B", "B /trade accept", "B click 12");
        // The money button closes the window so the amount can be typed in chat.
        assertNull(b.open);
        run("B chat 40", "wait 1");
        // The amount line is cancelled as chat, so it is not broadcast.
        assertFalse(a.messages.contains("<B> 40"));
        assertEquals("PAPER x1 'Money Offering' [Amount: $40.0, Click to remove Money Offering];PAPER x1 'Money Offering' [Amount: $40.0];", slots(b, 10) + slots(a, 16));
        // Clicking the offering removes it from both views at once.
        run("B click 10");
        assertEquals("null;null;", slots(b, 10) + slots(a, 16));
    }

    @Test void moneyMistakes() throws Exception {
        run("A /trade B", "B /trade accept", "B click 12", "B chat x", "wait 1");
        assertEquals("Invalid number!", last(b));
        // Each retry clicks 12 again, which only works because the window reopened after the
        // rejected amount.
        run("B click 12", "B chat -1", "wait 1");
        assertEquals("Invalid number!", last(b));
        // 101 exceeds B's $100, so it is refused and slot 10 stays empty.
        run("B click 12", "B chat 101", "wait 1");
        assertEquals("[PTU] Not enough money.", last(b));
        assertEquals("null;", slots(b, 10));
        // A fills slot 10 with the diamonds and then asks for money.
        run("A click 27", "A click 10", "A click 12");
        assertEquals("[PTU] Take your item out first.", last(a));
        // With money disabled, clicking 12 leaves B's window open instead of moving to chat.
        editConfig("allow-money: true", "allow-money: false");
        run("B click 12");
        assertEquals("Trade: A", b.open.title);
    }

    @Test void bothReadyCompletesTrade() {
        // A offers the diamonds and B offers $40, then both ready. After 41 ticks the countdown
        // pane shows 1, and 20 more ticks finish the trade.
        run("A /trade B", "B /trade accept", "A click 27", "A click 10", "B click 12", "B chat 40", "wait 1", "A click 26", "B click 26", "wait 41");
        assertEquals("GREEN_STAINED_GLASS_PANE x1 '1';", slots(b, 13));
        run("wait 20");
        assertNull(a.open);
        assertEquals("[PTU] Trade complete!", last(b));
        assertEquals("null;DIAMOND x5;", slots(a, 27) + slots(b, 27));
        // A goes from 0 to 40, and B goes from 100 to 60.
        assertEquals(List.of(40.0, 60.0), List.of(server.economy.getBalance(a), server.economy.getBalance(b)));
    }

    @Test void unreadyStopsCountdown() {
        // B is left with $30, below the $40 offered. A's unready 40 ticks into a countdown stops
        // it, so 60 ticks later the pane is red and the window open. A full countdown after the
        // last ready still pays A nothing.
        run("A /trade B", "B /trade accept", "B click 12", "B chat 40", "wait 1", "money B -70", "A click 26", "B click 26", "wait 21", "A click 26", "A click 26", "wait 40", "A click 26", "wait 60");
        assertEquals("RED_STAINED_GLASS_PANE x1 ' ';", slots(b, 13));
        assertNotNull(a.open);
        run("A click 26", "wait 61");
        assertEquals(0.0, server.economy.getBalance(a));
    }

    @Test void closeCancelsAndReturnsItem() {
        // Closing one window cancels for both players and returns the offered diamonds.
        run("A /trade B", "B /trade accept", "A click 27", "A click 10", "wait 1", "A close", "wait 1");
        assertNull(b.open);
        assertEquals("DIAMOND x5;", slots(a, 27));
    }

    @Test void quitKeepsItemUntilJoin() {
        // The diamonds are absent while A is offline and come back, with a message, on rejoin.
        run("A /trade B", "B /trade accept", "A click 27", "A click 10", "wait 1", "quit A", "wait 1");
        assertNull(b.open);
        assertEquals("null;", slots(a, 27));
        run("join A");
        assertEquals("Items returned from cancelled trade!", last(a));
        assertEquals("DIAMOND x5;", slots(a, 27));
    }

    @Test void reloadReadsEditedConfig() throws Exception {
        editConfig("Request", "Ask");
        // Renaming Request to Ask changes the next request message, and /ptu x gets the usage
        // line.
        run("A /ptu x", "A /trade B");
        assertEquals(List.of("[PTU] Reloaded.", "/ptu reload", "[PTU] Ask sent to B"), a.messages);
    }
}
