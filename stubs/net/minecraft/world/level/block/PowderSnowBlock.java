// Stand-in for Minecraft's PowderSnowBlock: the powder snow block class, told apart with instanceof.
package net.minecraft.world.level.block;

public class PowderSnowBlock extends Block {}
