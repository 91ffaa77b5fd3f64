package fnn.inspector.event;

import fnn.inspector.InspectorMod;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Turns block break, block place and bucket use into BLOCK log entries. Action codes used here: 0
 * break, 1 place, 4 fluid placed, 5 fluid picked up.
 */
public final class BlockEventHandler {

    /**
     * Logs a break as action 0, with the block's registry ID and count 0.
     */
    public static void onBreakBlock(ServerPlayer player, BlockState state, Level level, BlockPos pos) {
        enqueue(player, LogAction.BREAK_BLOCK, state, level, pos);
    }

    /**
     * Logs a placement as action 1, with the block's registry ID and count 0.
     */
    public static void onPlaceBlock(ServerPlayer player, BlockState state, Level level, BlockPos pos) {
        enqueue(player, LogAction.PLACE_BLOCK, state, level, pos);
    }

    /** NeoForge: BreakEvent handler. */
    public static void handleBreak(BlockEvent.BreakEvent e) {
        // While the write queue is null nothing is logged, so every handler returns early.
        if (InspectorMod.writeQueue() == null) return;
        // Breaks by non-player entities, or in levels that are not a Level, are ignored.
        if (e.getPlayer() instanceof ServerPlayer player
                && e.getLevel() instanceof Level level) {
            onBreakBlock(player, e.getState(), level, e.getPos());
        }
    }

    /** NeoForge: EntityPlaceEvent handler. */
    public static void handlePlace(BlockEvent.EntityPlaceEvent e) {
        if (InspectorMod.writeQueue() == null) return;
        if (e.getEntity() instanceof ServerPlayer player
                && e.getLevel() instanceof Level level) {
            BlockState state = e.getState();
            // Fluid blocks (water, lava) and powder snow are logged as bucket usage
            // with the corresponding bucket item instead of the block itself.
            if (state.getBlock() instanceof PowderSnowBlock
                    || state.getBlock() instanceof LiquidBlock) {
                onPlaceFluid(player, state, level, e.getPos());
            } else {
                onPlaceBlock(player, state, level, e.getPos());
            }
        }
    }

    /** Log a fluid block placement (action 4) with the corresponding bucket item. */
    public static void onPlaceFluid(ServerPlayer player, BlockState state, Level level, BlockPos pos) {
        // The registry key is rendered as "namespace:path", which is the form the switch below
        // matches.
        String blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        // Map fluid block ID to the bucket item that would be held
        String bucketItem = switch (blockId) {
            case "minecraft:water" -> "minecraft:water_bucket";
            case "minecraft:lava" -> "minecraft:lava_bucket";
            case "minecraft:powder_snow" -> "minecraft:powder_snow_bucket";
            // Any other LiquidBlock keeps its block ID, so the entry still records which fluid was
            // placed.
            default -> blockId; // unknown fluid, fall back to block ID
        };
        String[] skin = InspectorMod.skinProperties(player);
        // Count is 1 because one bucket puts down one block of fluid; block placements and breaks
        // use 0.
        LogEntry entry = new LogEntry(
                System.currentTimeMillis(),
                player.getUUID(),
                player.getGameProfile().getName(),
                LogCategory.BLOCK,
                LogAction.PLACE_FLUID,
                level.dimension().location().toString(),
                pos.getX(), pos.getY(), pos.getZ(),
                bucketItem,
                1,
                null, null,
                skin != null ? skin[0] : null,
                skin != null ? skin[1] : null);
        InspectorMod.writeQueue().enqueue(entry);
    }

    /**
     * NeoForge: detect bucket usage via raycast.
     * Empty bucket on water/lava/powder snow → fluid picked up (action 5).
     * Filled bucket on a replaceable spot, or water into a waterloggable block → fluid placed (action 4).
     */
    public static void handleInteractBucketItem(PlayerInteractEvent.RightClickItem e) {
        if (InspectorMod.writeQueue() == null) return;
        // This is a second client check on top of the ServerPlayer check, so no entry is queued
        // from a client-side copy of the event.
        if (e.getLevel().isClientSide()) return;
        if (!(e.getEntity() instanceof ServerPlayer player) || !(e.getLevel() instanceof Level level)) return;

        ItemStack stack = e.getItemStack();
        Item item = stack.getItem();
        // Only these four bucket items are handled; any other item leaves without raycasting.
        if (item != Items.BUCKET && item != Items.WATER_BUCKET
                && item != Items.LAVA_BUCKET && item != Items.POWDER_SNOW_BUCKET) return;

        // The player's block reach, as the game's bucket uses. Only an empty bucket's ray stops at
        // a water or lava surface; a filled one passes through fluids to the block behind them.
        double range = (player.isCreative() || player.isSpectator()) ? 5.0 : 4.5;
        HitResult hit = player.pick(range, 1.0f, item == Items.BUCKET);
        if (hit.getType() != HitResult.Type.BLOCK) return;

        BlockHitResult blockHit = (BlockHitResult) hit;

        // An empty bucket logs the fluid it would pick up. A clicked block that is not water, lava
        // or powder snow logs nothing.
        if (item == Items.BUCKET) {
            // Picking up fluid
            BlockState clickedState = level.getBlockState(blockHit.getBlockPos());
            Block clicked = clickedState.getBlock();
            String bucketResult = null;
            if (clicked == Blocks.WATER) bucketResult = "minecraft:water_bucket";
            else if (clicked == Blocks.LAVA) bucketResult = "minecraft:lava_bucket";
            else if (clicked == Blocks.POWDER_SNOW) bucketResult = "minecraft:powder_snow_bucket";
            // Only a source block (level 0) fills the bucket; flowing water or lava does not.
            if (bucketResult != null && (!(clicked instanceof LiquidBlock) || clickedState.getValue(LiquidBlock.LEVEL) == 0)) {
                logFluid(player, level, blockHit.getBlockPos(), LogAction.PICKUP_FLUID, bucketResult);
            }
        } else {
            // Placing fluid from bucket
            // Water goes into a clicked block that can hold it (a waterloggable one); otherwise the
            // fluid goes beside the hit face.
            boolean intoClicked = item == Items.WATER_BUCKET
                    && level.getBlockState(blockHit.getBlockPos()).getBlock() instanceof LiquidBlockContainer;
            BlockPos placePos = intoClicked ? blockHit.getBlockPos() : blockHit.getBlockPos().relative(blockHit.getDirection());
            // A target beside the face that cannot be replaced would not take the fluid, so nothing
            // is logged. This check only looks at the state before the click.
            if (intoClicked || level.getBlockState(placePos).canBeReplaced()) {
                logFluid(player, level, placePos, LogAction.PLACE_FLUID, BuiltInRegistries.ITEM.getKey(item).toString());
            }
        }
    }

    /**
     * Same entry layout as onPlaceFluid, but the caller supplies the action and the bucket item
     * ID.
     */
    private static void logFluid(ServerPlayer player, Level level, BlockPos pos, int action, String bucketId) {
        String[] skin = InspectorMod.skinProperties(player);
        InspectorMod.writeQueue().enqueue(new LogEntry(
                System.currentTimeMillis(), player.getUUID(), player.getGameProfile().getName(),
                LogCategory.BLOCK, action, level.dimension().location().toString(),
                pos.getX(), pos.getY(), pos.getZ(), bucketId, 1, null, null,
                skin != null ? skin[0] : null, skin != null ? skin[1] : null));
    }

    /**
     * Common builder for break/place entries. Skin fields are null when skinProperties returns
     * null.
     */
    private static void enqueue(ServerPlayer player, int action, BlockState state, Level level, BlockPos pos) {
        String[] skin = InspectorMod.skinProperties(player);
        LogEntry entry = new LogEntry(
                System.currentTimeMillis(),
                player.getUUID(),
                player.getGameProfile().getName(),
                LogCategory.BLOCK,
                action,
                level.dimension().location().toString(),
                pos.getX(), pos.getY(), pos.getZ(),
                BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(),
                0, null, null,
                skin != null ? skin[0] : null,
                skin != null ? skin[1] : null);
        InspectorMod.writeQueue().enqueue(entry);
    }
}
