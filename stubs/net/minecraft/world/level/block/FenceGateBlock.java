// Stand-in for Minecraft's FenceGateBlock: the fence gate block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {}
