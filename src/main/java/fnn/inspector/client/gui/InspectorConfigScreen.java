/*
 * Builds a YetAnotherConfigLib screen with one client category holding two tick-box options, and
 * returns to the given parent screen when closed. Each option reads and writes a static field of
 * InspectorClientConfig, defaults to true, and persists through save() on every change.
 * renderHeads decides whether HistoryScreen draws player heads.
 */
package fnn.inspector.client.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import fnn.inspector.InspectorClientConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class InspectorConfigScreen {

    public static Screen createScreen(Screen parent) {
        // Each option pairs its description with a preview image: the first a PNG declared at
        // 640×360, the second a WebP given without dimensions.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("gui.inspector.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("gui.inspector.config.category.client"))
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("gui.inspector.config.option.renderHeads"))
                    .description(OptionDescription.createBuilder()
                        .text(Component.translatable("gui.inspector.config.option.renderHeads.desc"))
                        .image(ResourceLocation.parse("inspector:textures/gui/preview/head_preview.png"), 640, 360)
                        .build())
                    .binding(true, () -> InspectorClientConfig.renderHeads, v -> {
                        // Saving inside the setter writes the config whenever the library applies
                        // a changed value.
                        InspectorClientConfig.renderHeads = v;
                        InspectorClientConfig.save();
                    })
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("gui.inspector.config.option.glowAnim"))
                    .description(OptionDescription.createBuilder()
                        .text(Component.translatable("gui.inspector.config.option.glowAnim.desc"))
                        .webpImage(ResourceLocation.parse("inspector:textures/gui/preview/glow_preview.webp"))
                        .build())
                    .binding(true, () -> InspectorClientConfig.magnifierGlowAnimation, v -> {
                        // Same pattern as the head option: assign the static field, then save at
                        // once.
                        InspectorClientConfig.magnifierGlowAnimation = v;
                        InspectorClientConfig.save();
                    })
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .build())
            .build()
            .generateScreen(parent);
    }
}
