// Stand-in for NeoForge's DeferredRegister: entries made and registered when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    protected final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static Items createItems(String modid) { return new Items(modid); }

    public void register(IEventBus modBus) {
        // Fills the registry on every RegisterEvent and adds a listener per call, where NeoForge
        // fills only the matching registry and rejects a second bus.
        modBus.addListener(RegisterEvent.class, event ->
                entries.forEach((name, factory) -> Registry.register(registry, namespace + ":" + name, factory.get())));
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
            super.entries.put(name, () -> new Item(properties));
            return new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        }
    }
}
