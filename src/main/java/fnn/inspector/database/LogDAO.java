/*
 * Reads stored log entries back as LogEntry objects over DatabaseManager's read connection. The
 * queries filter by player name, by player plus category and action, or by block position, or
 * return everything. Each joins the player and material tables, orders newest first and caps rows
 * at 5000, with rows mapped through mapEntry. SQL errors surface as RuntimeException, and
 * searchPlayerNames returns name-prefix matches capped at 100.
 */
package fnn.inspector.database;

import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class LogDAO {

    private final DatabaseManager db;
    private static final String COLS = "l.time, p.uuid, p.name, l.dimension_id, l.x, l.y, l.z, l.category, l.action, m.name, l.amount, l.data, l.text, l.skin_value, l.skin_signature";

    public LogDAO(DatabaseManager db) {
        this.db = db;
    }

    /**
     * Filters on the name stored in inspection_players, which resolvePlayer overwrites on a
     * rename, so older entries are found only under the newer name.
     */
    public List<LogEntry> queryPlayerHistory(String playerName, int limit) {
        List<LogEntry> results = new ArrayList<>();
        // The LEFT JOIN keeps entries with no material, whose material name then reads back as
        // null.
        String sql = """
                    SELECT l.time, p.uuid, p.name, l.dimension_id, l.x, l.y, l.z, l.category, l.action, m.name, l.amount, l.data, l.text, l.skin_value, l.skin_signature
                    FROM inspection_logs l
                    JOIN inspection_players p ON l.player_id = p.id
                    LEFT JOIN inspection_materials m ON l.material_id = m.id
                    WHERE p.name = ?
                    ORDER BY l.time DESC
                    LIMIT ?
                """;

        try (PreparedStatement stmt = db.readConnection().prepareStatement(sql)) {
            stmt.setString(1, playerName);
            // The caller's limit is capped at 5000: a request for 10000 binds 5000, while 200
            // stays 200.
            stmt.setInt(2, Math.min(limit, 5000));
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) results.add(mapEntry(rs));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * Same as queryPlayerHistory without the player filter, returning the newest entries across
     * all players.
     */
    public List<LogEntry> queryHistory(int limit) {
        List<LogEntry> results = new ArrayList<>();
        String sql = """
                SELECT l.time, p.uuid, p.name, l.dimension_id, l.x, l.y, l.z, l.category, l.action, m.name, l.amount, l.data, l.text, l.skin_value, l.skin_signature
                FROM inspection_logs l
                JOIN inspection_players p ON l.player_id = p.id
                LEFT JOIN inspection_materials m ON l.material_id = m.id
                ORDER BY l.time DESC
                LIMIT ?
                """;
        try (PreparedStatement stmt = db.readConnection().prepareStatement(sql)) {
            stmt.setInt(1, Math.min(limit, 5000));
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) results.add(mapEntry(rs));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * category and action are compared as the raw integers insertBatch stored, where category came
     * from LogCategory.id().
     */
    public List<LogEntry> queryPlayerHistoryByAction(String playerName, int category, int action, int limit) {
        List<LogEntry> results = new ArrayList<>();
        String sql = """
                    SELECT l.time, p.uuid, p.name, l.dimension_id, l.x, l.y, l.z, l.category, l.action, m.name, l.amount, l.data, l.text, l.skin_value, l.skin_signature
                    FROM inspection_logs l
                    JOIN inspection_players p ON l.player_id = p.id
                    LEFT JOIN inspection_materials m ON l.material_id = m.id
                    WHERE p.name = ? AND l.category = ? AND l.action = ?
                    ORDER BY l.time DESC
                    LIMIT ?
                """;

        try (PreparedStatement stmt = db.readConnection().prepareStatement(sql)) {
            stmt.setString(1, playerName);
            stmt.setInt(2, category);
            stmt.setInt(3, action);
            stmt.setInt(4, Math.min(limit, 5000));
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) results.add(mapEntry(rs));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * The inner join on inspection_dimensions lets the filter use the dimension name with exact
     * coordinates.
     */
    public List<LogEntry> queryBlockHistory(String dimension, int x, int y, int z, int limit) {
        List<LogEntry> results = new ArrayList<>();
        String sql = """
                    SELECT l.time, p.uuid, p.name, l.dimension_id, l.x, l.y, l.z, l.category, l.action, m.name, l.amount, l.data, l.text, l.skin_value, l.skin_signature
                    FROM inspection_logs l
                    JOIN inspection_players p ON l.player_id = p.id
                    LEFT JOIN inspection_materials m ON l.material_id = m.id
                    JOIN inspection_dimensions d ON l.dimension_id = d.id
                    WHERE d.name = ? AND l.x = ? AND l.y = ? AND l.z = ?
                    ORDER BY l.time DESC
                    LIMIT ?
                """;

        try (PreparedStatement stmt = db.readConnection().prepareStatement(sql)) {
            stmt.setString(1, dimension);
            stmt.setInt(2, x);
            stmt.setInt(3, y);
            stmt.setInt(4, z);
            stmt.setInt(5, Math.min(limit, 5000));
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) results.add(mapEntry(rs));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * LIKE with prefix + "%" matches names that begin with the prefix, e.g. "ab" matches "abc".
     * Results are capped at 100 rows, with no ordering.
     */
    public List<String> searchPlayerNames(String prefix, int limit) {
        List<String> results = new ArrayList<>();
        String sql = "SELECT DISTINCT name FROM inspection_players WHERE name LIKE ? LIMIT ?";
        try (PreparedStatement stmt = db.readConnection().prepareStatement(sql)) {
            stmt.setString(1, prefix + "%");
            stmt.setInt(2, Math.min(limit, 100));
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) results.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * Column indices follow the SELECT list: 4 is dimension_id, 5 to 7 the coordinates, 8
     * category, 9 action, 10 material name, and 11 to 15 amount, data, text and the skin fields.
     * The constructor takes category and action before dimension and coordinates.
     */
    private LogEntry mapEntry(ResultSet rs) throws SQLException {
        // Each row costs one extra query for its dimension name, and a missing name becomes
        // "unknown".
        String dimName = db.dimensionName(rs.getInt(4));
        return new LogEntry(
                rs.getLong(1),
                UUID.fromString(rs.getString(2)),
                rs.getString(3),
                LogCategory.fromId(rs.getInt(8)),
                rs.getInt(9),
                dimName != null ? dimName : "unknown",
                rs.getInt(5),
                rs.getInt(6),
                rs.getInt(7),
                rs.getString(10),
                rs.getInt(11),
                rs.getBytes(12),
                rs.getString(13),
                rs.getString(14),
                rs.getString(15)
        );
    }
}
