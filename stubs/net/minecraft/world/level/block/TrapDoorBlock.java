// Stand-in for Minecraft's TrapDoorBlock: the trap door block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class TrapDoorBlock extends Block {}
