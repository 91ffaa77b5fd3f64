/*
 * Stores log entries in a SQLite file through two connections: a manually committed write
 * connection that owns every prepared statement, and an autocommitting read connection used by
 * LogDAO and dimensionName. init must run first, bringing the schema to version 2 before preparing
 * statements. insertBatch turns each entry's player, dimension and material into integer ids
 * through the resolve methods and the shared Cache, then writes all rows as one batch and commits.
 */
package fnn.inspector.database;

import fnn.inspector.model.LogEntry;

import java.io.Closeable;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DatabaseManager implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseManager.class);

    /**
     * Autocommit is off here, so migrations and inserts stay pending until migrate, insertBatch or
     * close calls commit.
     */
    private Connection writeConn;
    /**
     * With WAL journaling, queries on this separate connection can run while the write connection
     * holds an open transaction.
     */
    private Connection readConn;

    private PreparedStatement selectPlayerByUuid;
    private PreparedStatement insertPlayer;
    private PreparedStatement updatePlayerName;
    private PreparedStatement selectDimension;
    private PreparedStatement insertDimension;
    private PreparedStatement selectMaterial;
    private PreparedStatement insertMaterial;
    private PreparedStatement insertLog;

    public void init(Path dbPath) throws SQLException {
        try {
            // A missing driver is logged and rethrown as SQLException, so callers handle a single
            // exception type.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            LOG.error("SQLite JDBC driver not found", e);
            throw new SQLException(e);
        }

        writeConn = DriverManager.getConnection("jdbc:sqlite:" + dbPath.toAbsolutePath());
        readConn = DriverManager.getConnection("jdbc:sqlite:" + dbPath.toAbsolutePath());

        for (Connection conn : new Connection[]{writeConn, readConn}) {
            try (Statement stmt = conn.createStatement()) {
                stmt.execute("PRAGMA journal_mode=WAL");
                stmt.execute("PRAGMA synchronous=NORMAL");
                stmt.execute("PRAGMA busy_timeout=5000");
                stmt.execute("PRAGMA foreign_keys=ON");
            }
        }

        writeConn.setAutoCommit(false);
        readConn.setAutoCommit(true);

        // migrate must come first: insertLog names skin_value and skin_signature, which only
        // applyV2 adds, and preparing against a missing column fails.
        migrate();
        prepareStatements();
    }

    private void migrate() throws SQLException {
        // version stays 0 if the table is missing or empty; MAX over no rows is NULL, which getInt
        // reads as 0.
        int version = 0;
        try (Statement stmt = writeConn.createStatement()) {
            ResultSet rs = stmt.executeQuery("SELECT MAX(version) FROM inspection_schema_version");
            if (rs.next()) version = rs.getInt(1);
        } catch (SQLException ignored) {
            // No version table yet: treat as a fresh database.
        }

        // Each step runs only when the stored version is below it. A database at version 1 runs
        // only applyV2, while a fresh one runs both in order, and the single commit below covers
        // all of them.
        if (version < 1) applyV1();
        if (version < 2) applyV2();

        writeConn.commit();
    }

    private void applyV1() throws SQLException {
        try (Statement stmt = writeConn.createStatement()) {
            // IF NOT EXISTS and INSERT OR IGNORE let this step rerun on a database that already
            // has these tables.
            stmt.execute("CREATE TABLE IF NOT EXISTS inspection_schema_version (version INTEGER PRIMARY KEY)");
            stmt.execute("INSERT OR IGNORE INTO inspection_schema_version (version) VALUES (1)");

            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS inspection_players (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        uuid TEXT UNIQUE NOT NULL,
                        name TEXT NOT NULL
                    )
                """);

            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS inspection_dimensions (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        name TEXT UNIQUE NOT NULL
                    )
                """);

            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS inspection_materials (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        name TEXT UNIQUE NOT NULL
                    )
                """);

            // material_id, data and text are nullable; insertBatch writes NULL when an entry has
            // no material, no data, or empty text.
            stmt.execute("""
                    CREATE TABLE IF NOT EXISTS inspection_logs (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        time INTEGER NOT NULL,
                        player_id INTEGER NOT NULL,
                        dimension_id INTEGER NOT NULL,
                        x INTEGER NOT NULL,
                        y INTEGER NOT NULL,
                        z INTEGER NOT NULL,
                        category INTEGER NOT NULL,
                        action INTEGER NOT NULL,
                        material_id INTEGER,
                        amount INTEGER NOT NULL DEFAULT 0,
                        data BLOB,
                        text TEXT
                    )
                """);

            // Each index ends in time DESC, matching the newest-first ordering of the LogDAO
            // queries.
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_logs_time ON inspection_logs(time DESC)");
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_logs_player ON inspection_logs(player_id, time DESC)");
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_logs_pos ON inspection_logs(dimension_id, x, y, z, time DESC)");
            stmt.execute("CREATE INDEX IF NOT EXISTS idx_logs_cat_action ON inspection_logs(category, action, time DESC)");
        }
    }

    private void prepareStatements() throws SQLException {
        selectPlayerByUuid = writeConn.prepareStatement("SELECT id, name FROM inspection_players WHERE uuid = ?");
        // INSERT OR IGNORE skips rows whose unique key already exists, so the resolve methods can
        // insert and then select the id for new and existing rows alike.
        insertPlayer = writeConn.prepareStatement("INSERT OR IGNORE INTO inspection_players (uuid, name) VALUES (?, ?)");
        // The name != ? guard, bound to the same new name, skips the write when the stored name
        // already matches.
        updatePlayerName = writeConn.prepareStatement("UPDATE inspection_players SET name = ? WHERE uuid = ? AND name != ?");
        selectDimension = writeConn.prepareStatement("SELECT id FROM inspection_dimensions WHERE name = ?");
        insertDimension = writeConn.prepareStatement("INSERT OR IGNORE INTO inspection_dimensions (name) VALUES (?)");
        selectMaterial = writeConn.prepareStatement("SELECT id FROM inspection_materials WHERE name = ?");
        insertMaterial = writeConn.prepareStatement("INSERT OR IGNORE INTO inspection_materials (name) VALUES (?)");
        insertLog = writeConn.prepareStatement("""
                    INSERT INTO inspection_logs (time, player_id, dimension_id, x, y, z, category, action, material_id, amount, data, text, skin_value, skin_signature)
                    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                """);
    }

    private void applyV2() throws SQLException {
        try (Statement stmt = writeConn.createStatement()) {
            stmt.execute("INSERT OR IGNORE INTO inspection_schema_version (version) VALUES (2)");
            // ADD COLUMN has no IF NOT EXISTS form, so this must run once per database; the
            // version 2 row inserted above records that.
            stmt.execute("ALTER TABLE inspection_logs ADD COLUMN skin_value TEXT");
            stmt.execute("ALTER TABLE inspection_logs ADD COLUMN skin_signature TEXT");
        }
    }

    /**
     * On a cache hit, a differing name updates the row and the cache entry, keeping the same id.
     * On a miss, it inserts the player if absent, reads back the id and stored name, and caches
     * both.
     */
    public int resolvePlayer(UUID uuid, String name, Cache cache) throws SQLException {
        Integer cached = cache.playerId(uuid);
        if (cached != null) {
            String cachedName = cache.playerName(uuid);
            if (!name.equals(cachedName)) {
                updatePlayerName.setString(1, name);
                updatePlayerName.setString(2, uuid.toString());
                updatePlayerName.setString(3, name);
                updatePlayerName.executeUpdate();
                cache.cachePlayer(uuid, cached, name);
            }
            return cached;
        }

        insertPlayer.setString(1, uuid.toString());
        insertPlayer.setString(2, name);
        insertPlayer.executeUpdate();

        selectPlayerByUuid.setString(1, uuid.toString());
        try (ResultSet rs = selectPlayerByUuid.executeQuery()) {
            if (rs.next()) {
                int id = rs.getInt(1);
                cache.cachePlayer(uuid, id, rs.getString(2));
                return id;
            }
        }
        throw new SQLException("Failed to resolve player: " + uuid);
    }

    /**
     * Same insert-then-select pattern as resolvePlayer, keyed by name, with no update step.
     */
    public int resolveDimension(String name, Cache cache) throws SQLException {
        Integer cached = cache.dimensionId(name);
        if (cached != null) return cached;

        insertDimension.setString(1, name);
        insertDimension.executeUpdate();

        selectDimension.setString(1, name);
        try (ResultSet rs = selectDimension.executeQuery()) {
            if (rs.next()) {
                int id = rs.getInt(1);
                cache.cacheDimension(name, id);
                return id;
            }
        }
        throw new SQLException("Failed to resolve dimension: " + name);
    }

    /**
     * Same as resolveDimension, against inspection_materials.
     */
    public int resolveMaterial(String name, Cache cache) throws SQLException {
        Integer cached = cache.materialId(name);
        if (cached != null) return cached;

        insertMaterial.setString(1, name);
        insertMaterial.executeUpdate();

        selectMaterial.setString(1, name);
        try (ResultSet rs = selectMaterial.executeQuery()) {
            if (rs.next()) {
                int id = rs.getInt(1);
                cache.cacheMaterial(name, id);
                return id;
            }
        }
        throw new SQLException("Failed to resolve material: " + name);
    }

    /**
     * An empty list returns before any statement runs, so nothing is committed.
     */
    public void insertBatch(List<LogEntry> entries, Cache cache) throws SQLException {
        if (entries.isEmpty()) return;

        // The first pass caches every id before binding any row. The second pass unboxes Integer
        // cache lookups, which works only because this pass stored each key.
        for (LogEntry entry : entries) {
            resolvePlayer(entry.playerUuid(), entry.playerName(), cache);
            resolveDimension(entry.dimensionName(), cache);
            if (entry.materialName() != null) {
                resolveMaterial(entry.materialName(), cache);
            }
        }

        // Parameters follow the insertLog column order: 1 to 8 time through action, 9 material id,
        // 10 amount, 11 data, 12 text, 13 and 14 skin fields.
        for (LogEntry entry : entries) {
            insertLog.setLong(1, entry.timestamp());
            insertLog.setInt(2, cache.playerId(entry.playerUuid()));
            insertLog.setInt(3, cache.dimensionId(entry.dimensionName()));
            insertLog.setInt(4, entry.x());
            insertLog.setInt(5, entry.y());
            insertLog.setInt(6, entry.z());
            insertLog.setInt(7, entry.category().id());
            insertLog.setInt(8, entry.action());
            if (entry.materialName() != null) {
                insertLog.setInt(9, cache.materialId(entry.materialName()));
            } else {
                insertLog.setNull(9, Types.INTEGER);
            }
            insertLog.setInt(10, entry.amount());
            if (entry.data() != null) {
                insertLog.setBytes(11, entry.data());
            } else {
                insertLog.setNull(11, Types.BLOB);
            }
            // Empty text is stored as NULL, so readers get null for both empty and missing text.
            if (entry.text() != null && !entry.text().isEmpty()) {
                insertLog.setString(12, entry.text());
            } else {
                insertLog.setNull(12, Types.VARCHAR);
            }
            if (entry.skinValue() != null) {
                insertLog.setString(13, entry.skinValue());
            } else {
                insertLog.setNull(13, Types.VARCHAR);
            }
            if (entry.skinSignature() != null) {
                insertLog.setString(14, entry.skinSignature());
            } else {
                insertLog.setNull(14, Types.VARCHAR);
            }
            insertLog.addBatch();
        }

        // One executeBatch and one commit cover all rows, along with any player, dimension or
        // material rows the first pass inserted. An exception earlier reaches the caller before
        // commit runs.
        insertLog.executeBatch();
        writeConn.commit();
    }

    /**
     * The connection stays owned by this class and is closed in close.
     */
    public Connection readConnection() {
        return readConn;
    }

    /**
     * Builds a fresh statement per call on the read connection; an unknown id or any SQL error
     * yields null.
     */
    @Nullable
    public String dimensionName(int dimId) {
        try (PreparedStatement stmt = readConn.prepareStatement("SELECT name FROM inspection_dimensions WHERE id = ?")) {
            stmt.setInt(1, dimId);
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) return rs.getString(1);
            }
        } catch (SQLException ignored) {
        }
        return null;
    }

    @Override
    public void close() {
        // Each resource closes in its own try, so one failure does not stop the rest, and
        // statements close before their connection.
        try { if (insertLog != null) insertLog.close(); } catch (Exception ignored) {}
        try { if (selectMaterial != null) selectMaterial.close(); } catch (Exception ignored) {}
        try { if (insertMaterial != null) insertMaterial.close(); } catch (Exception ignored) {}
        try { if (selectDimension != null) selectDimension.close(); } catch (Exception ignored) {}
        try { if (insertDimension != null) insertDimension.close(); } catch (Exception ignored) {}
        try { if (updatePlayerName != null) updatePlayerName.close(); } catch (Exception ignored) {}
        try { if (insertPlayer != null) insertPlayer.close(); } catch (Exception ignored) {}
        try { if (selectPlayerByUuid != null) selectPlayerByUuid.close(); } catch (Exception ignored) {}
        // Commits before closing so pending work on the write connection is saved.
        try { if (writeConn != null) { writeConn.commit(); writeConn.close(); } } catch (Exception ignored) {}
        try { if (readConn != null) readConn.close(); } catch (Exception ignored) {}
    }
}
