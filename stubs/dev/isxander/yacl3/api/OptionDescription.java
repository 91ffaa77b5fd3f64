// Stand-in for YACL's OptionDescription: an option's text and its preview image, read from the classpath.
package dev.isxander.yacl3.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record OptionDescription(List<Component> text, byte[] image) {
    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Component> text = List.of();
        private byte[] image;

        public Builder text(Component... text) {
            this.text = List.of(text);
            return this;
        }

        public Builder image(ResourceLocation image, int width, int height) {
            this.image = load(image);
            return this;
        }

        public Builder webpImage(ResourceLocation image) {
            this.image = load(image);
            return this;
        }

        public OptionDescription build() { return new OptionDescription(text, image); }

        private static byte[] load(ResourceLocation id) {
            String path = "assets/" + id.getNamespace() + "/" + id.getPath();
            try (InputStream in = OptionDescription.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing image " + id);
                return in.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
