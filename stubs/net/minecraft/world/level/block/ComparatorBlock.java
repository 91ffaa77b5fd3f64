// Stand-in for Minecraft's ComparatorBlock: the comparator block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class ComparatorBlock extends Block {}
