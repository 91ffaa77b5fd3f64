// Stand-in for Minecraft's ButtonBlock: the button block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {}
