// Stand-in for blaze3d's VertexFormat: a plain value naming a vertex layout.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only QUADS here; the game's Mode also has LINES, TRIANGLES and others.
     */
    public enum Mode { QUADS }
}
