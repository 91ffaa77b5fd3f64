/*
 * Defines the server-side settings for the database file path and batched writes, with the batch
 * interval and size held by the spec to fixed ranges. The package-private static fields hold
 * defaults equal to the spec defaults until onLoad, run for a load event of this spec, replaces
 * them.
 */
package fnn.inspector;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class InspectorConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.ConfigValue<String> DB_PATH = BUILDER
            .comment("Database file path (relative to server directory)")
            .define("dbPath", "inspector.db");

    /**
     * Accepted range is 100 to 30000 ms; a file value outside it is corrected by the spec.
     */
    private static final ModConfigSpec.IntValue BATCH_INTERVAL_MS = BUILDER
            .comment("Interval in milliseconds between database write batches")
            .defineInRange("batchIntervalMs", 2000, 100, 30000);

    private static final ModConfigSpec.IntValue BATCH_SIZE = BUILDER
            .comment("Maximum number of entries per database write batch")
            .defineInRange("batchSize", 200, 10, 5000);

    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Defaults match the spec defaults, so reads before the first load still get usable values.
     */
    static String dbPath = "inspector.db";
    static int batchIntervalMs = 2000;
    static int batchSize = 200;

    static void onLoad(final ModConfigEvent event) {
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        dbPath = DB_PATH.get();
        batchIntervalMs = BATCH_INTERVAL_MS.get();
        batchSize = BATCH_SIZE.get();
    }
}
