// Bukkit stand-in (see README).
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');
    private final char code;

    ChatColor(char code) { this.code = code; }
    @Override public String toString() { return "\u00a7" + code; }
    /**
     * Swaps every alt char; Bukkit skips ones without a code.
     */
    public static String translateAlternateColorCodes(char alt, String text) { return text.replace(alt, '\u00a7'); }
    public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }
}
