// Stand-in for Minecraft's LiquidBlock: the liquid block class, told apart with instanceof, with its level (0 for a source).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LiquidBlock extends Block {
    public static final Property<Integer> LEVEL = new Property<>("level");

    public LiquidBlock() {
        registerDefaultState(defaultBlockState().setValue(LEVEL, 0));
    }
}
