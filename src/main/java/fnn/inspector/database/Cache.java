/*
 * In-memory maps from player UUIDs, dimension names and material names to the row ids that
 * DatabaseManager resolves, so repeat lookups skip the database. Each map is a ConcurrentHashMap,
 * and a later put for the same key replaces the earlier value.
 */
package fnn.inspector.database;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public final class Cache {

    private final ConcurrentHashMap<String, PlayerEntry> players = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> dimensions = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> materials = new ConcurrentHashMap<>();

    /**
     * Id and last-seen name are kept together so resolvePlayer can tell when a known player's name
     * has changed.
     */
    record PlayerEntry(int id, String name) {}

    @Nullable
    Integer playerId(UUID uuid) {
        PlayerEntry e = players.get(uuid.toString());
        return e != null ? e.id : null;
    }

    @Nullable
    String playerName(UUID uuid) {
        PlayerEntry e = players.get(uuid.toString());
        return e != null ? e.name : null;
    }

    void cachePlayer(UUID uuid, int id, String name) {
        players.put(uuid.toString(), new PlayerEntry(id, name));
    }

    @Nullable
    Integer dimensionId(String name) {
        return dimensions.get(name);
    }

    void cacheDimension(String name, int id) {
        dimensions.put(name, id);
    }

    @Nullable
    Integer materialId(String name) {
        return materials.get(name);
    }

    void cacheMaterial(String name, int id) {
        materials.put(name, id);
    }
}
