// Stand-in for Minecraft's AnvilBlock: the anvil block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class AnvilBlock extends Block {}
