// Stand-in for Minecraft's Component: literal text, or a translation key with arguments.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    Style getStyle();

    String getString();

    default FormattedCharSequence getVisualOrderText() { return this::getString; }

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
}
