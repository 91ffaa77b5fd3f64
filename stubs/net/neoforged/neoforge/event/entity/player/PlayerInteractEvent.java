// Stand-in for NeoForge's PlayerInteractEvent: a player's right-click, with the main-hand item.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    public LevelAccessor getLevel() { return getEntity().level(); }

    /**
     * Always the main-hand item, where NeoForge returns the item in the hand the event fired for.
     */
    public ItemStack getItemStack() { return getEntity().getMainHandItem(); }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos) { super(player, pos); }
    }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player, new BlockPos(player.getBlockX(), player.getBlockY(), player.getBlockZ()));
        }
    }
}
