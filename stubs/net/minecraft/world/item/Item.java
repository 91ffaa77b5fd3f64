// Stand-in for Minecraft's Item: a kind of item, registered by id.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {}

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public static class Properties {
        // Nothing here stacks items, so the limit is not kept.
        public Properties stacksTo(int maxStackSize) { return this; }
    }

    public interface TooltipContext {
        static TooltipContext of(@Nullable Level level) { return new TooltipContext() {}; }
    }
}
