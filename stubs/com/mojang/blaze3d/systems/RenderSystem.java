// Stand-in for blaze3d's RenderSystem: the shader colour that later draws are tinted with.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    // Nothing here draws pixels, so a tint has nothing to change.
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
