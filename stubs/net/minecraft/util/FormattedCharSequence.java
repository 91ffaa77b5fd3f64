// Stand-in for Minecraft's FormattedCharSequence: a piece of text laid out for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();
}
