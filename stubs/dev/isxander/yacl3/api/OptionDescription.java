// Stand-in for YACL's OptionDescription: an option's text and preview image; the image must be on the classpath.
package dev.isxander.yacl3.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class OptionDescription {
    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        /**
         * The text is dropped here; YACL's description keeps it to show.
         */
        public Builder text(Component... text) { return this; }

        public Builder image(ResourceLocation image, int width, int height) {
            load(image);
            return this;
        }

        public Builder webpImage(ResourceLocation image) {
            load(image);
            return this;
        }

        public OptionDescription build() { return new OptionDescription(); }

        /** Reads the image, which fails when it is not on the classpath. */
        private static void load(ResourceLocation id) {
            String path = "assets/" + id.getNamespace() + "/" + id.getPath();
            try (InputStream in = OptionDescription.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing image " + id);
                in.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
