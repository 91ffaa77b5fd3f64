// Stand-in for Minecraft's BasePressurePlateBlock: the base pressure plate block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class BasePressurePlateBlock extends Block {}
