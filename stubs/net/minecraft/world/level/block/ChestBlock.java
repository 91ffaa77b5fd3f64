// Stand-in for Minecraft's ChestBlock: a single or double chest half that holds a chest block entity and can be waterlogged.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block implements EntityBlock, LiquidBlockContainer {
    public static final Property<ChestType> TYPE = new Property<>("type");
    public static final Property<Direction> FACING = new Property<>("facing");

    public ChestBlock() {
        registerDefaultState(defaultBlockState().setValue(TYPE, ChestType.SINGLE).setValue(FACING, Direction.NORTH));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /** The chest's slots as its menu shows them: a double chest's RIGHT half first, then its LEFT half. */
    public static Container getContainer(ChestBlock chest, BlockState state, Level level, BlockPos pos, boolean override) {
        // The override flag is ignored here; Minecraft returns null for a blocked chest unless
        // override is set.
        Container own = (Container) level.getBlockEntity(pos);
        ChestType type = state.getValue(TYPE);
        if (type == ChestType.SINGLE) return own;
        Direction facing = state.getValue(FACING);
        Container other = (Container) level.getBlockEntity(pos.relative(type == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise()));
        return type == ChestType.RIGHT ? new CompoundContainer(own, other) : new CompoundContainer(other, own);
    }
}
