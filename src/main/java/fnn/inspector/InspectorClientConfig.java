/*
 * Keeps two client display options in a NeoForge config spec and mirrors them into public static
 * fields that other code reads and writes directly. onLoad copies spec values into the fields, and
 * save pushes the fields back into the spec values.
 */
package fnn.inspector;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class InspectorClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue RENDER_HEADS = BUILDER
            .comment("Render player heads in the history screen")
            .define("renderHeads", true);

    private static final ModConfigSpec.BooleanValue GLOW_ANIMATION = BUILDER
            .comment("Smooth easing animation for magnifier glow when switching targets")
            .define("magnifierGlowAnimation", true);

    static final ModConfigSpec SPEC = BUILDER.build();

    public static boolean renderHeads = true;
    public static boolean magnifierGlowAnimation = true;

    static void onLoad(final ModConfigEvent event) {
        // Load events for a different spec leave the fields unchanged.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        renderHeads = RENDER_HEADS.get();
        magnifierGlowAnimation = GLOW_ANIMATION.get();
    }

    /**
     * Copies the fields into the config values, so callers change the fields first and then call
     * this.
     */
    public static void save() {
        RENDER_HEADS.set(renderHeads);
        GLOW_ANIMATION.set(magnifierGlowAnimation);
    }
}
