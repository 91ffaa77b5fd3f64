// Stand-in for Minecraft's LeverBlock: the lever block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class LeverBlock extends Block {}
