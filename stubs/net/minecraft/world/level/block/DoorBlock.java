// Stand-in for Minecraft's DoorBlock: the lower or upper half of a door.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<DoubleBlockHalf> HALF = new Property<>("half");

    public DoorBlock() { registerDefaultState(defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER)); }
}
