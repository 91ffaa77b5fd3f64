// Stand-in for Minecraft's TooltipFlag: whether a tooltip shows advanced lines.
package net.minecraft.world.item;

public interface TooltipFlag {
    enum Default implements TooltipFlag { NORMAL }
}
