/*
 * Logs right-clicks by server players on a fixed set of redstone and passage blocks, such as
 * buttons, doors and levers, recording the clicked block's id and position under the INTERACT
 * category.
 */
package fnn.inspector.event;

import fnn.inspector.InspectorMod;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.ComparatorBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Has one event handler and one block filter; no state is kept between calls.
 */
public final class InteractionEventHandler {

    /**
     * NeoForge RightClickBlock handler.
     * Logs interactions with: buttons, doors, levers, repeaters, comparators,
     * pressure plates, note blocks, fence gates and trapdoors.
     */
    public static void handleRightClick(PlayerInteractEvent.RightClickBlock e) {
        // Returns at once when there is no write queue.
        if (InspectorMod.writeQueue() == null) return;
        // The block is read from the player's own level at the clicked position.
        if (e.getEntity() instanceof ServerPlayer player) {
            // Check if we care about this block type
            if (!isInteractable(player.level().getBlockState(e.getPos()).getBlock())) return;

            // RightClickBlock fires before the click is handled, so the logged id is the block as
            // it was before this use.
            BlockPos pos = e.getPos();
            BlockState state = player.level().getBlockState(pos);
            String[] skin = InspectorMod.skinProperties(player);

            LogEntry entry = new LogEntry(
                    System.currentTimeMillis(),
                    player.getUUID(),
                    player.getGameProfile().getName(),
                    LogCategory.INTERACT,
                    LogAction.INTERACT_USE,
                    player.level().dimension().location().toString(),
                    pos.getX(), pos.getY(), pos.getZ(),
                    BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(),
                    0, null, null,
                    skin != null ? skin[0] : null,
                    skin != null ? skin[1] : null);
            InspectorMod.writeQueue().enqueue(entry);
        }
    }

    /** Check if a block is one we want to log interactions for. */
    private static boolean isInteractable(Block block) {
        // Matches by instanceof, so every subclass counts. For example, all button variants match
        // ButtonBlock and both pressure plate kinds match BasePressurePlateBlock; any block
        // outside these nine families is not logged.
        return block instanceof ButtonBlock
                || block instanceof DoorBlock
                || block instanceof LeverBlock
                || block instanceof RepeaterBlock
                || block instanceof ComparatorBlock
                || block instanceof BasePressurePlateBlock   // includes WeightedPressurePlate
                || block instanceof NoteBlock
                || block instanceof FenceGateBlock
                || block instanceof TrapDoorBlock;
    }
}
