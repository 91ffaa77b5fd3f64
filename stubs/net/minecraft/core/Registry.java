// Stand-in for Minecraft's Registry: each entry under one id, looked up both ways.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new ConcurrentHashMap<>();
    private final Map<T, ResourceLocation> byValue = new ConcurrentHashMap<>();

    public static <V extends T, T> V register(Registry<T> registry, String id, V value) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (registry.byId.putIfAbsent(location, value) != null) throw new IllegalStateException("Duplicate id " + location);
        registry.byValue.put(value, location);
        return value;
    }

    @Nullable
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    /**
     * An unknown id gives null here; the game's defaulted registries, such as items and blocks,
     * give their default entry instead.
     */
    @Nullable
    public T get(ResourceLocation id) { return byId.get(id); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
}
