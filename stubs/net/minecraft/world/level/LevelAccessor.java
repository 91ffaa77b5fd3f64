// Stand-in for Minecraft's LevelAccessor: the level as block events see it.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean isClientSide();
}
