package fnn.inspector.item;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items; InspectorMod registers ITEMS on the mod bus.
 */
public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("inspector");

    /**
     * Right-clicking a block with it asks the server for that block's history.
     */
    public static final DeferredItem<Item> MAGNIFIER = ITEMS.registerSimpleItem("magnifier", new Item.Properties().stacksTo(1));
}
