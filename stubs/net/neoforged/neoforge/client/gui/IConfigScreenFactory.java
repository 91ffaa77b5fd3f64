// Stand-in for NeoForge's IConfigScreenFactory: the extension point that opens a mod's config screen.
package net.neoforged.neoforge.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, @Nullable Screen modListScreen);
}
