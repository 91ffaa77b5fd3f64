// Stand-in for YACL's YACLScreen: shows each category and each option's name and value.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {
    public final YetAnotherConfigLib config;

    public YACLScreen(YetAnotherConfigLib config) {
        super(config.title());
        this.config = config;
    }

    /**
     * Draws only plain text rows, unlike YACL's screen, which builds interactive widgets for its
     * options.
     */
    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int y = 10;
        gui.drawString(font, title, 10, y, 0xFFFFFFFF);
        for (ConfigCategory category : config.categories()) {
            gui.drawString(font, category.name(), 10, y += 12, 0xFFFFFFFF);
            for (Option<?> option : category.options()) {
                gui.drawString(font, option.name().getString() + ": " + option.pendingValue(), 20, y += 12, 0xFFFFFFFF);
            }
        }
    }
}
