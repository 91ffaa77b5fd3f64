// Stand-in for Minecraft's RepeaterBlock: the repeater block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class RepeaterBlock extends Block {}
