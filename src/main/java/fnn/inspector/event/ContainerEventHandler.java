/*
 * Records what players move in and out of block containers and what happens to anvils they use,
 * and sends each change as a LogEntry to the mod's write queue. A block click comes first:
 * recordBlockClick caches the clicked position per player and, for an anvil, the anvil's block
 * state. The Open event then reads that click to log an anvil use or to snapshot a container's
 * slots. Close or logout takes the pending state back out and compares it with the live container
 * or the anvil block now in the world. Three static maps keyed by player UUID carry this state
 * from one event to the next.
 */
package fnn.inspector.event;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import fnn.inspector.InspectorMod;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

/**
 * All state is static and shared by every call, kept in concurrent maps keyed by player UUID, so
 * each player has at most one pending click, container snapshot and anvil state.
 */
public final class ContainerEventHandler {

    /** Cache the last clicked block position per player so the Open event can find it. */
    private static final ConcurrentHashMap<UUID, BlockPos> lastClickPos = new ConcurrentHashMap<>();

    /**
     * Filled on a tracked open and removed on close or logout; a second open before a close
     * overwrites the earlier snapshot.
     */
    private static final ConcurrentHashMap<UUID, ContainerSnapshot> openContainers = new ConcurrentHashMap<>();

    /**
     * Set only when a click lands on an anvil; removed when any non-anvil menu opens, on close, or
     * on logout.
     */
    private static final ConcurrentHashMap<UUID, AnvilState> openAnvils = new ConcurrentHashMap<>();

    /**
     * The baseline for a container diff. The position and dimension are fixed at open, and the
     * slot stacks are copies, so later edits to the live container do not change it; the registry
     * access is kept so stacks can be serialized when the diff is logged.
     */
    record ContainerSnapshot(
            long time,
            String dimension,
            int x, int y, int z,
            RegistryAccess registryAccess,
            List<ItemStack> items
    ) {}

    /**
     * The anvil's block state at click time, compared at close with whatever block then stands at
     * that position.
     */
    record AnvilState(
            long time,
            String dimension,
            int x, int y, int z,
            BlockState state
    ) {}

    /** Remembers the last clicked block and, for anvils, the anvil's current state. */
    public static void recordBlockClick(ServerPlayer player, BlockPos pos) {
        // Any clicked block overwrites the previous entry, container or not.
        lastClickPos.put(player.getUUID(), pos);

        BlockState state = player.level().getBlockState(pos);
        // Clicks on other blocks leave an earlier anvil entry in place.
        if (state.getBlock() instanceof AnvilBlock) {
            openAnvils.put(player.getUUID(), new AnvilState(
                    System.currentTimeMillis(),
                    player.level().dimension().location().toString(),
                    pos.getX(), pos.getY(), pos.getZ(),
                    state));
        }
    }

    // ─── Event handlers ─────────────────────────────────────────────────────────

    /** NeoForge event: Open. */
    public static void handleOpen(PlayerContainerEvent.Open e) {
        // With no write queue, nothing is logged and the maps are left untouched.
        if (InspectorMod.writeQueue() == null) return;
        if (!(e.getEntity() instanceof ServerPlayer player)) return;
        AbstractContainerMenu menu = e.getContainer();

        // For anvil menus, only a use is logged, with the block id read at open time. The click is
        // read but not removed, and container tracking is skipped.
        if (menu instanceof AnvilMenu) {
            BlockPos pos = lastClickPos.get(player.getUUID());
            if (pos != null) {
                String[] skin = InspectorMod.skinProperties(player);
                InspectorMod.writeQueue().enqueue(new LogEntry(
                        System.currentTimeMillis(), player.getUUID(),
                        player.getGameProfile().getName(),
                        LogCategory.BLOCK, LogAction.ANVIL_USE, player.level().dimension().location().toString(),
                        pos.getX(), pos.getY(), pos.getZ(),
                        BuiltInRegistries.BLOCK.getKey(player.level().getBlockState(pos).getBlock()).toString(),
                        0, null, null,
                        skin != null ? skin[0] : null,
                        skin != null ? skin[1] : null));
            }
            // Returning here skips the openAnvils removal below, so the anvil state stays until
            // close or logout.
            return;
        }

        // A non-anvil menu drops any pending anvil state, so closing this menu cannot be taken for
        // an anvil close.
        openAnvils.remove(player.getUUID());
        // The click serves this open only, so a menu opened later with no block click (a trade, an
        // animal's inventory) is not taken for the old block's container.
        BlockPos clickPos = lastClickPos.remove(player.getUUID());

        // The first slot that has a container supplies the menu's container; a menu with none is
        // not tracked.
        Container container = findContainer(menu);
        if (container == null) return;

        // A block-entity container reports its own position. Anything else gives null, for example
        // the combined container of a double chest, because it is not a block entity.
        BlockPos pos = findPosition(container);
        if (pos == null) {
            // The click position is used only when that block holds a Container block entity;
            // otherwise the menu is not tracked.
            if (clickPos != null) {
                // Falls back to the clicked block, but only if that block itself holds a Container
                // block entity.
                BlockEntity be = player.level().getBlockEntity(clickPos);
                if (be instanceof Container) {
                    pos = clickPos;
                }
            }
        }
        // No position means nothing to attribute the changes to, so no snapshot is stored.
        if (pos == null) return;

        // The snapshot holds copies of every slot, taken from the menu's container at open.
        openContainers.put(player.getUUID(), new ContainerSnapshot(
                System.currentTimeMillis(),
                player.level().dimension().location().toString(),
                pos.getX(), pos.getY(), pos.getZ(),
                player.level().registryAccess(),
                snapshotItems(container)
        ));
    }

    /** NeoForge event: Close. */
    public static void handleClose(PlayerContainerEvent.Close e) {
        if (InspectorMod.writeQueue() == null) return;
        if (!(e.getEntity() instanceof ServerPlayer player)) return;

        // The anvil state is removed before the menu type is checked, so it is consumed even when
        // the closing menu is not an anvil.
        AnvilState anvilState = openAnvils.remove(player.getUUID());
        if (anvilState != null && e.getContainer() instanceof AnvilMenu) {
            handleAnvilChange(player, anvilState);
            return;
        }

        // Removing the snapshot means each open is diffed by at most one close.
        ContainerSnapshot snapshot = openContainers.remove(player.getUUID());
        if (snapshot == null) return;

        // The diff reads the container of the closing menu, not the block at the saved position.
        Container container = findContainer(e.getContainer());
        if (container == null) return;

        computeDiff(snapshot, container, player);
    }

    /** Flushes pending anvil and container state for a player who logged out. */
    public static void handlePlayerLogout(ServerPlayer player) {
        if (InspectorMod.writeQueue() == null) return;

        // There is no menu at logout, so any pending anvil state is compared without a menu-type
        // check.
        AnvilState anvilState = openAnvils.remove(player.getUUID());
        if (anvilState != null) {
            handleAnvilChange(player, anvilState);
        }

        ContainerSnapshot snapshot = openContainers.remove(player.getUUID());
        if (snapshot != null) {
            // With no menu, the container is rebuilt from the saved position, so the slot indexes
            // match the snapshot.
            Container container = findContainerAt(player.level(), snapshot.x(), snapshot.y(), snapshot.z());
            if (container != null) {
                computeDiff(snapshot, container, player);
            }
        }

        // The click is cleared last, so nothing carries over into the next session.
        lastClickPos.remove(player.getUUID());
    }

    // ─── Anvil diff ───────────────────────────────────────────────────────────

    private static void handleAnvilChange(ServerPlayer player, AnvilState saved) {
        // Reads the block now at the saved anvil position and logs a change only if the anvil
        // degraded or disappeared.
        Level level = player.level();
        BlockPos pos = new BlockPos(saved.x(), saved.y(), saved.z());
        BlockState currentState = level.getBlockState(pos);

        if (currentState.getBlock() instanceof AnvilBlock) {
            // Only a change of block type counts. For example, minecraft:anvil becoming
            // minecraft:chipped_anvil logs "minecraft:anvil->minecraft:chipped_anvil"; a state
            // change such as facing logs nothing.
            if (saved.state().getBlock() != currentState.getBlock()) {
                String oldBlock = BuiltInRegistries.BLOCK.getKey(saved.state().getBlock()).toString();
                String newBlock = BuiltInRegistries.BLOCK.getKey(currentState.getBlock()).toString();
                String[] skin = InspectorMod.skinProperties(player);

                InspectorMod.writeQueue().enqueue(new LogEntry(
                        System.currentTimeMillis(), player.getUUID(),
                        player.getGameProfile().getName(),
                        LogCategory.BLOCK, LogAction.ANVIL_BREAK,  // anvil received damage (block type degraded)
                        saved.dimension(),
                        saved.x(), saved.y(), saved.z(),
                        oldBlock + "->" + newBlock, 0, null, null,
                        skin != null ? skin[0] : null,
                        skin != null ? skin[1] : null));
            }
        } else if (currentState.isAir()) {
            // Air at the position means the anvil was destroyed, and the saved anvil id is logged.
            // Any other non-anvil block there logs nothing.
            String[] skin = InspectorMod.skinProperties(player);

            InspectorMod.writeQueue().enqueue(new LogEntry(
                    System.currentTimeMillis(), player.getUUID(),
                    player.getGameProfile().getName(),
                    LogCategory.BLOCK, LogAction.ANVIL_BREAK,  // anvil destroyed (block removed)
                    saved.dimension(),
                    saved.x(), saved.y(), saved.z(),
                    BuiltInRegistries.BLOCK.getKey(saved.state().getBlock()).toString(), 0, null, null,
                    skin != null ? skin[0] : null,
                    skin != null ? skin[1] : null));
        }
    }

    // ─── Diff ────────────────────────────────────────────────────────────────

    private static void computeDiff(ContainerSnapshot before, Container after, ServerPlayer player) {
        // Only indexes present in both are compared slot by slot. Extra snapshot slots are handled
        // below as removals; extra live slots are ignored.
        int size = Math.min(before.items().size(), after.getContainerSize());

        for (int i = 0; i < size; i++) {
            ItemStack beforeStack = before.items().get(i);
            ItemStack afterStack = after.getItem(i);

            // Same item and components: the count difference decides. For example, 10 stone before
            // and 14 after gives diff 4, logged as an add of a 4-count copy; 14 before and 10
            // after logs a remove of 4.
            if (ItemStack.isSameItemSameComponents(beforeStack, afterStack)) {
                int diff = afterStack.getCount() - beforeStack.getCount();
                if (diff > 0) {
                    ItemStack added = afterStack.copy();
                    added.setCount(diff);
                    logChange(player, LogAction.CONTAINER_ADD, added, before);
                } else if (diff < 0) {
                    ItemStack removed = beforeStack.copy();
                    removed.setCount(-diff);
                    logChange(player, LogAction.CONTAINER_REMOVE, removed, before);
                }
            } else {
                // Different contents: the whole old stack is removed and the whole new one added.
                // For example, 5 dirt replaced by 3 sand logs remove 5 dirt, then add 3 sand.
                // Empty stacks are skipped.
                if (!beforeStack.isEmpty()) {
                    logChange(player, LogAction.CONTAINER_REMOVE, beforeStack, before);
                }
                if (!afterStack.isEmpty()) {
                    logChange(player, LogAction.CONTAINER_ADD, afterStack, before);
                }
            }
        }

        // Slots the live container no longer has count as removed if they held anything.
        for (int i = size; i < before.items().size(); i++) {
            ItemStack beforeStack = before.items().get(i);
            if (!beforeStack.isEmpty()) {
                logChange(player, LogAction.CONTAINER_REMOVE, beforeStack, before);
            }
        }
    }

    /**
     * Position and dimension come from the snapshot, so every change is attributed to the block
     * where the menu was opened.
     */
    private static void logChange(ServerPlayer player, int action, ItemStack stack, ContainerSnapshot snapshot) {
        String[] skin = InspectorMod.skinProperties(player);
        InspectorMod.writeQueue().enqueue(new LogEntry(
                System.currentTimeMillis(), player.getUUID(),
                player.getGameProfile().getName(),
                LogCategory.CONTAINER, action,
                snapshot.dimension(), snapshot.x(), snapshot.y(), snapshot.z(),
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                stack.getCount(),
                serializeStack(snapshot.registryAccess(), stack), null,
                skin != null ? skin[0] : null,
                skin != null ? skin[1] : null));
    }

    // ─── Container discovery ─────────────────────────────────────────────────

    @Nullable
    private static Container findContainer(AbstractContainerMenu menu) {
        // Slots are scanned in menu order, and the first non-null container wins.
        for (Slot slot : menu.slots) {
            Container container = slot.container;
            if (container != null) return container;
        }
        return null;
    }

    @Nullable
    private static BlockPos findPosition(Container container) {
        if (container instanceof BlockEntity be) {
            return be.getBlockPos();
        }
        // Containers that are not block entities have no position here;
        // the caller (handleOpen) falls back to lastClickPos when this returns null.
        return null;
    }

    @Nullable
    private static Container findContainerAt(Level level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // The block state is checked first, so chests go through the chest path below.
        BlockState state = level.getBlockState(pos);
        // A chest is read as its menu showed it, with both halves of a double chest, so that the
        // slots line up with the snapshot.
        if (state.getBlock() instanceof ChestBlock chest) return ChestBlock.getContainer(chest, state, level, pos, true);
        // Any other block entity that implements Container is returned as it is.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof Container c) return c;
        return null;
    }

    // ─── Serialization ───────────────────────────────────────────────────────

    private static List<ItemStack> snapshotItems(Container container) {
        // Copies every slot, empty ones included, so slot indexes match the container's.
        ArrayList<ItemStack> items = new ArrayList<>(container.getContainerSize());
        for (int i = 0; i < container.getContainerSize(); i++) {
            items.add(container.getItem(i).copy());
        }
        return items;
    }

    @Nullable
    private static byte[] serializeStack(RegistryAccess ra, ItemStack stack) {
        // An empty stack gets no serialized data.
        if (stack.isEmpty()) return null;
        // The stack is encoded with ItemStack.CODEC into JSON, using the registry context saved at
        // open, then stored as UTF-8 bytes; any encoding failure gives null instead of throwing.
        try {
            JsonElement json = ItemStack.CODEC
                    .encodeStart(ra.createSerializationContext(JsonOps.INSTANCE), stack)
                    .getOrThrow();
            return new GsonBuilder().create().toJson(json).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
