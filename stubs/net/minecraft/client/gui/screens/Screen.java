// Stand-in for Minecraft's Screen: a GUI screen with its size, font and input hooks.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
    }

    public void tick() {}

    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returns false for every key in this stub, whereas the game's Screen closes itself on Escape
     * and moves focus on Tab.
     */
    public boolean keyPressed(int key, int scanCode, int modifiers) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean isPauseScreen() { return true; }
}
