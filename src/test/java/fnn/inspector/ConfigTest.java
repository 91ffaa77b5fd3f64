/*
 * Restarts the server on a temporary directory whose config file sets the database file, a batch
 * size of 10 and a 300 ms interval. It then enqueues 25 entries and polls the database until rows
 * appear. The first batch seen must hold exactly 10 rows. The finally block restores the shared
 * server and configs for the other tests.
 */
package fnn.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fnn.inspector.database.DatabaseManager;
import fnn.inspector.database.LogDAO;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import host.Launch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest extends ModTest {

    @Test
    void commonConfigFileSetsTheDatabasePathAndTheBatchSize(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/inspector-common.toml"), "dbPath = \"history.db\"\nbatchSize = 10\nbatchIntervalMs = 300\n");
        Launch.stopServer();
        // Configs load before the start, because onServerStarting reads the path and the batch
        // settings once.
        Launch.loadConfigs(dir);
        Launch.startServer(dir);
        try {
            for (int i = 0; i < 25; i++) {
                InspectorMod.writeQueue().enqueue(new LogEntry(i, UUID.randomUUID(), "Batcher", LogCategory.BLOCK, 1,
                        "minecraft:overworld", i, 64, 0, "minecraft:stone", 0, null, null));
            }
            try (DatabaseManager db = new DatabaseManager()) {
                db.init(dir.resolve("history.db"));
                int written = 0;
                // Polls at most 250 times, 20 ms apart (about 5 s), and stops at the first nonzero
                // count.
                for (int i = 0; i < 250 && written == 0; i++) {
                    Thread.sleep(20);
                    written = new LogDAO(db).queryHistory(100).size();
                }
                // 10 rather than 25 shows that one batch writes at most batchSize entries.
                assertEquals(10, written);
            }
        } finally {
            Launch.stopServer();
            Launch.loadConfigs(GAME_DIR);
            Launch.startServer(GAME_DIR);
        }
    }
}
