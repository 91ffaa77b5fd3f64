// Stand-in for Minecraft's LiquidBlockContainer: a block that water can go into (a waterloggable one), told apart with instanceof.
package net.minecraft.world.level.block;

public interface LiquidBlockContainer {}
