// Stand-in for Minecraft's Style: a text colour and underline.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public record Style(@Nullable TextColor getColor, boolean underlined) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int rgb) { return new Style(new TextColor(rgb), underlined); }

    public Style withUnderlined(boolean underlined) { return new Style(getColor, underlined); }

    /** This style laid over another: what this one leaves unset comes from the other. */
    public Style applyTo(Style other) {
        // Underline can only be added, never cleared; the game leaves an unset underline null.
        return new Style(getColor != null ? getColor : other.getColor, underlined || other.underlined);
    }
}
