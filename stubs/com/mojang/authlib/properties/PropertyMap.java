// Stand-in for Mojang authlib's PropertyMap: several properties under each name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyMap {
    private final Map<String, List<Property>> properties = new ConcurrentHashMap<>();

    public boolean put(String name, Property property) {
        return properties.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }

    public Collection<Property> get(String name) {
        return properties.getOrDefault(name, List.of());
    }
}
