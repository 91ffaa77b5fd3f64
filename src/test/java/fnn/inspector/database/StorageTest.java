/*
 * Tests the SQLite-backed log storage and the history packet codec, each test against a fresh
 * database file in a JUnit temporary directory. Entries are written through
 * DatabaseManager.insertBatch or WriteQueue and read back through LogDAO. The assertions fix the
 * newest-timestamp-first ordering, query limits, player-name lookup after a rename, the upgrade of
 * a version-one schema and how empty text is stored. The payload test encodes HistoryPayload with
 * its STREAM_CODEC, expects a byte-exact round trip, and expects corrupt counts and lengths to
 * raise DecoderException.
 */
package fnn.inspector.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;
import fnn.inspector.network.HistoryPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {

    /**
     * Random on each run, so the tests rely only on the two players being different and never on
     * their values.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    /**
     * JUnit gives each test method a new empty directory, so no test sees rows written by another.
     */
    @TempDir
    Path dir;

    /**
     * Every field except time, player, name, category, action and text is fixed, including null
     * data, so rows differ only where a test needs them to.
     */
    private static LogEntry entry(long time, UUID player, String name, LogCategory category, int action, String text) {
        return new LogEntry(time, player, name, category, action, "minecraft:overworld", 1, -5, 3, "minecraft:stone", 2, null, text);
    }

    /**
     * Each call opens test.db in the same directory, so a second open within one test sees what
     * the first wrote; the migration test depends on this.
     */
    private DatabaseManager open() throws Exception {
        DatabaseManager db = new DatabaseManager();
        db.init(dir.resolve("test.db"));
        return db;
    }

    @Test
    void aRenamedPlayersNewNameIsStoredAndFindsAllTheirEntries() throws Exception {
        try (DatabaseManager db = open()) {
            Cache cache = new Cache();
            db.insertBatch(List.of(entry(1, ALICE, "Alice", LogCategory.BLOCK, 0, null)), cache);
            db.insertBatch(List.of(entry(2, ALICE, "Alicia", LogCategory.BLOCK, 1, null)), cache);
            LogDAO dao = new LogDAO(db);
            // Both rows come back under the later name, timestamp 2 before 1, while the earlier
            // name no longer matches anything.
            assertEquals(List.of(2L, 1L), dao.queryPlayerHistory("Alicia", 10).stream().map(LogEntry::timestamp).toList());
            assertEquals(List.of(), dao.queryPlayerHistory("Alice", 10));
        }
    }

    @Test
    void queriesReturnTheirRowsNewestFirstWithinTheirLimits() throws Exception {
        try (DatabaseManager db = open()) {
            db.insertBatch(List.of(
                    entry(1, ALICE, "Alice", LogCategory.BLOCK, 0, null),
                    entry(4, ALICE, "Alice", LogCategory.BLOCK, 1, null),
                    entry(2, BOB, "Bob", LogCategory.BLOCK, 1, null),
                    entry(5, ALICE, "Alice", LogCategory.CONTAINER, 1, null),
                    entry(3, ALICE, "Alice", LogCategory.BLOCK, 1, null)), new Cache());
            LogDAO dao = new LogDAO(db);
            // Limit 3 keeps the three newest of Alice's four rows, 5, 4 and 3, across both
            // categories; Bob's row at 2 is never hers.
            assertEquals(List.of(5L, 4L, 3L), times(dao.queryPlayerHistory("Alice", 3)));
            // Block category with action 1 leaves 4 and 3; the action-0 row at 1 and the container
            // row at 5 drop out.
            assertEquals(List.of(4L, 3L), times(dao.queryPlayerHistoryByAction("Alice", LogCategory.BLOCK.id(), 1, 10)));
            // Across all players the four newest are 5, 4, 3 and Bob's 2, so the row at 1 falls
            // outside the limit.
            assertEquals(List.of(5L, 4L, 3L, 2L), times(dao.queryHistory(4)));
            // Prefix "Al" matches Alice but not Bob, and an empty search with limit 1 must still
            // yield exactly one name.
            assertEquals(List.of("Alice"), dao.searchPlayerNames("Al", 10));
            assertEquals(1, dao.searchPlayerNames("", 1).size());
        }
    }

    private static List<Long> times(List<LogEntry> entries) {
        return entries.stream().map(LogEntry::timestamp).toList();
    }

    @Test
    void aVersionOneDatabaseIsMigratedAndKeepsItsRows() throws Exception {
        try (DatabaseManager db = open()) {
            db.insertBatch(List.of(entry(1, ALICE, "Alice", LogCategory.BLOCK, 0, null)), new Cache());
        }
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("test.db"));
             Statement stmt = conn.createStatement()) {
            // Dropping both skin columns and the version-2 marker turns the file back into a
            // version-one schema, so the next open must add the columns again for the skin insert
            // below to work.
            stmt.execute("ALTER TABLE inspection_logs DROP COLUMN skin_value");
            stmt.execute("ALTER TABLE inspection_logs DROP COLUMN skin_signature");
            stmt.execute("DELETE FROM inspection_schema_version WHERE version = 2");
        }
        try (DatabaseManager db = open()) {
            db.insertBatch(List.of(new LogEntry(2, BOB, "Bob", LogCategory.BLOCK, 1, "minecraft:overworld", 0, 0, 0,
                    null, 0, null, null, "skin", "signature")), new Cache());
            List<LogEntry> entries = new LogDAO(db).queryHistory(10);
            // Bob's row at timestamp 2 comes first, and Alice's row written before the migration
            // survives it.
            assertEquals(List.of("Bob", "Alice"), entries.stream().map(LogEntry::playerName).toList());
            assertEquals("signature", entries.get(0).skinSignature());
        }
    }

    @Test
    void closingTheQueueWritesWhatIsPendingAndEmptyTextIsStoredAsNull() throws Exception {
        try (DatabaseManager db = open()) {
            WriteQueue queue = new WriteQueue(db, new Cache(), 200, 60_000);
            queue.enqueue(entry(1, ALICE, "Alice", LogCategory.CHAT, 0, ""));
            queue.enqueue(entry(2, ALICE, "Alice", LogCategory.CHAT, 0, "hello"));
            // Close must write the two entries still pending in the queue before the read below.
            queue.close();
            List<LogEntry> entries = new LogDAO(db).queryHistory(10);
            // Newest first, so index 0 is "hello" at time 1's successor 2, and index 1 is the
            // empty text from time 1, read back as null.
            assertEquals("hello", entries.get(0).text());
            assertNull(entries.get(1).text());
        }
    }

    @Test
    void historyPayloadRoundTripsAndRefusesBadCounts() {
        LogEntry bare = new LogEntry(7, ALICE, "Alice", LogCategory.INTERACT, 0, "minecraft:the_nether", -30, -64, 12,
                null, 0, null, null);
        LogEntry full = new LogEntry(8, BOB, "Bob", LogCategory.CONTAINER, 1, "minecraft:overworld", 4, 70, -2,
                "minecraft:diamond", 3, new byte[]{1, 2, 3}, "note", "skin", "signature");
        ByteBuf buf = Unpooled.buffer();
        HistoryPayload.STREAM_CODEC.encode(buf, new HistoryPayload(List.of(bare, full), true));
        byte[] sent = ByteBufUtil.getBytes(buf);

        // ByteBufUtil.getBytes copied the bytes without moving the reader index, so decoding
        // starts at the beginning; zero readable bytes afterwards shows it consumed exactly what
        // was written.
        HistoryPayload received = HistoryPayload.STREAM_CODEC.decode(buf);
        assertEquals(0, buf.readableBytes());
        // The bare entry's absent material, data and signature come back as null rather than as
        // empty values.
        assertNull(received.entries().get(0).materialName());
        assertNull(received.entries().get(0).data());
        assertNull(received.entries().get(0).skinSignature());
        assertArrayEquals(new byte[]{1, 2, 3}, received.entries().get(1).data());
        ByteBuf again = Unpooled.buffer();
        HistoryPayload.STREAM_CODEC.encode(again, received);
        // Re-encoding the decoded payload must reproduce the original bytes exactly.
        assertArrayEquals(sent, ByteBufUtil.getBytes(again));

        ByteBuf negative = Unpooled.buffer();
        // A buffer holding only an entry count of -1 must be refused.
        ByteBufCodecs.VAR_INT.encode(negative, -1);
        assertThrows(DecoderException.class, () -> HistoryPayload.STREAM_CODEC.decode(negative));

        // Here the data's length stands before its 3 bytes, the three absent-field flags and the final flag.
        ByteBuf oversized = Unpooled.buffer();
        HistoryPayload.STREAM_CODEC.encode(oversized, new HistoryPayload(List.of(new LogEntry(7, ALICE, "Alice",
                LogCategory.BLOCK, 0, "minecraft:overworld", 0, 0, 0, null, 0, new byte[]{1, 2, 3}, null)), false));
        // The writer index minus 4, 3 and 4, that is minus 11, is where the 4-byte length starts;
        // overwriting it with 2,000,000,000 claims far more data than the buffer holds.
        oversized.setInt(oversized.writerIndex() - 4 - 3 - 4, 2_000_000_000);
        assertThrows(DecoderException.class, () -> HistoryPayload.STREAM_CODEC.decode(oversized));
        // An unknown category id falls back to BLOCK instead of failing.
        assertEquals(LogCategory.BLOCK, LogCategory.fromId(99));
    }
}
