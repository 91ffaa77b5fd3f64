// Stand-in for Minecraft's RegistryOps: DynamicOps that may look entries up in the registries.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

/**
 * Only forwards to the wrapped ops in this stub; the game's RegistryOps also carries registry
 * lookups for its codecs.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate) { return new RegistryOps<>(delegate); }

    @Override public T createString(String value) { return delegate.createString(value); }

    @Override public T createInt(int value) { return delegate.createInt(value); }

    @Override public T createMap(Map<T, T> map) { return delegate.createMap(map); }

    @Override public DataResult<T> get(T input, String key) { return delegate.get(input, key); }

    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
}
