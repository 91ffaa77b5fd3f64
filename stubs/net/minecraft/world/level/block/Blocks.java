// Stand-in for Minecraft's Blocks: the blocks the mod, the launcher and the tests name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block WATER = register("water", new LiquidBlock());
    public static final Block LAVA = register("lava", new LiquidBlock());
    public static final Block POWDER_SNOW = register("powder_snow", new PowderSnowBlock());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block ANVIL = register("anvil", new AnvilBlock());
    public static final Block CHIPPED_ANVIL = register("chipped_anvil", new AnvilBlock());
    public static final Block LEVER = register("lever", new LeverBlock());
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock());

    /**
     * Blocks here carry no properties such as hardness or sound, which Minecraft gives each block
     * when it is made.
     */
    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
