// Stand-in for Minecraft's LiquidBlock: the liquid block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {}
