// Stand-in for YACL's YetAnotherConfigLib: a titled set of option categories that becomes a screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories) {
    public static Builder createBuilder() { return new Builder(); }

    /**
     * The parent is ignored here, while YACL's screen keeps it and returns to it when closed.
     */
    public Screen generateScreen(@Nullable Screen parent) { return new YACLScreen(this); }

    public static final class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public YetAnotherConfigLib build() { return new YetAnotherConfigLib(title, List.copyOf(categories)); }
    }
}
