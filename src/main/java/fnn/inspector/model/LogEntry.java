/*
 * Holds one immutable log record. The action field is read within the scope of its category.
 */
package fnn.inspector.model;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * 一条日志记录。
 */
public record LogEntry(
    long   timestamp,
    UUID   playerUuid,
    String playerName,
    LogCategory category,
    int    action,
    String dimensionName,
    int    x,
    int    y,
    int    z,
    @Nullable String materialName,
    int amount,
    @Nullable byte[] data,
    @Nullable String text,
    @Nullable String skinValue,
    @Nullable String skinSignature
) {
    /** 兼容不需要皮肤的调用方。 */
    public LogEntry(long timestamp, UUID playerUuid, String playerName, LogCategory category, int action, String dimensionName, int x, int y, int z, @Nullable String materialName, int amount, @Nullable byte[] data, @Nullable String text) {
        // Delegates to the canonical constructor with null for both skin fields. The history codec
        // then encodes those fields as absent through false presence flags.
        this(timestamp, playerUuid, playerName, category, action, dimensionName, x, y, z, materialName, amount, data, text, null, null);
    }
}
