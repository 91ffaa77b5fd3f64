// Stand-in for Minecraft's Items: the items the mod, the launcher and the tests name, and those of the stand-in's blocks that have one.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item BUCKET = register("bucket");
    public static final Item WATER_BUCKET = register("water_bucket");
    public static final Item LAVA_BUCKET = register("lava_bucket");
    public static final Item POWDER_SNOW_BUCKET = register("powder_snow_bucket");
    public static final Item PLAYER_HEAD = register("player_head");
    public static final Item CHEST = register("chest");
    public static final Item STONE = register("stone");
    public static final Item ANVIL = register("anvil");
    public static final Item CHIPPED_ANVIL = register("chipped_anvil");
    public static final Item LEVER = register("lever");
    public static final Item OAK_DOOR = register("oak_door");
    public static final Item DIAMOND = register("diamond");
    public static final Item IRON_INGOT = register("iron_ingot");

    /**
     * Every entry is a plain Item with default properties, unlike Minecraft, which uses BlockItem,
     * BucketItem and other subclasses with stack limits.
     */
    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
    }
}
