// Stand-in for Minecraft's RenderType: a named set of render states, kept as plain values.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

public record RenderType(String name, CompositeState state) {
    public static final String RENDERTYPE_GUI_SHADER = "rendertype_gui_shader";
    public static final String TRANSLUCENT_TRANSPARENCY = "translucent_transparency";
    public static final String NO_DEPTH_TEST = "no_depth_test";
    public static final String NO_CULL = "no_cull";
    public static final String COLOR_DEPTH_WRITE = "color_depth_write";

    /**
     * Keeps only the name and the state in this stub; the game's RenderType also holds the vertex
     * format, draw mode, buffer size and the two flags, which are dropped here.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state);
    }

    public record CompositeState(List<String> states, boolean outline) {
        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final List<String> states = new ArrayList<>();

            public Builder setShaderState(String state) { return add(state); }

            public Builder setTransparencyState(String state) { return add(state); }

            public Builder setDepthTestState(String state) { return add(state); }

            public Builder setCullState(String state) { return add(state); }

            public Builder setWriteMaskState(String state) { return add(state); }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(List.copyOf(states), outline); }

            private Builder add(String state) {
                states.add(state);
                return this;
            }
        }
    }
}
