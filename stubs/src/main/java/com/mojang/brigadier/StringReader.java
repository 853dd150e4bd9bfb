// Stand-in for Brigadier's com.mojang.brigadier.StringReader: reads chars, ints and booleans from a string; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads chars, ints and booleans; a failed readInt or readBoolean here leaves the cursor past the
 * bad text, unlike Brigadier, which resets it.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    private boolean canRead() {
        return cursor < string.length();
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || string.charAt(cursor) != c) throw new CommandSyntaxException("Expected '" + c + "' at " + cursor);
        cursor++;
    }

    private String readWord(String allowed) {
        int start = cursor;
        while (canRead() && allowed.indexOf(string.charAt(cursor)) >= 0) cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String number = readWord("0123456789-.");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        String word = readWord("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        if (word.equals("true")) return true;
        if (word.equals("false")) return false;
        throw new CommandSyntaxException("Invalid bool '" + word + "'");
    }
}
