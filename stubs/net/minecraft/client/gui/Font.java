// Stand-in for Minecraft's Font: every character is the same width here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int ADVANCE = 6;
    public final int lineHeight = 9;

    /**
     * Six pixels per character here; the game measures each glyph separately.
     */
    public int width(String text) { return text.length() * ADVANCE; }

    public int width(Component text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(text.getString()); }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / ADVANCE)));
    }

    /** The text cut into lines no wider than the width. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        String all = text.getString();
        int perLine = Math.max(1, maxWidth / ADVANCE);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int start = 0; start < all.length(); start += perLine) {
            String line = all.substring(start, Math.min(all.length(), start + perLine));
            lines.add(() -> line);
        }
        return lines;
    }
}
