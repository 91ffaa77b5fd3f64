// Stand-in for Minecraft's Player: a profile, a main-hand item and where the game says it looks.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private ItemStack mainHand = ItemStack.EMPTY;
    private HitResult lookingAt = BlockHitResult.miss(Vec3.ZERO, Direction.UP, new BlockPos(0, 0, 0));

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile getGameProfile() { return profile; }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setMainHandItem(ItemStack stack) { mainHand = stack; }

    // Players here play in survival.
    public boolean isCreative() { return false; }

    /**
     * Always false here, unlike Minecraft, where it follows the game mode.
     */
    public boolean isSpectator() { return false; }

    /** The game's crosshair target; no ray is traced here, so range and fluids change nothing. */
    public HitResult pick(double range, float partialTick, boolean fluids) { return lookingAt; }

    public void setLookingAt(HitResult hit) { lookingAt = hit; }
}
