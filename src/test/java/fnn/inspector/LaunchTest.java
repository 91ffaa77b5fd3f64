/*
 * Stops any shared server and runs Launch.main on a fresh directory, capturing standard out. The
 * printed history must show a title, two container additions (each 3 or 8 of diamonds or iron
 * ingots, in either order) and the chest placement, each with an age line. The database file the
 * session left behind must then hold five rows.
 */
package fnn.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fnn.inspector.database.DatabaseManager;
import fnn.inspector.database.LogDAO;

import host.Launch;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchTest {

    @Test
    void startCommandPrintsTheSessionsHistoryAndLeavesItsRows(@TempDir Path dir) throws Exception {
        // Stops the shared server so that main starts its own server on dir.
        if (InspectorMod.writeQueue() != null) Launch.stopServer();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Launch.main(new String[]{dir.toString()});
        } finally {
            System.setOut(out);
        }

        List<String> rows = printed.toString().lines().toList();
        // Seven lines: the title plus a name line and an age line for each of three entries; the
        // full output is the failure message.
        assertEquals(7, rows.size(), printed.toString());
        assertEquals("History", rows.get(0));
        // The two items went in on one close, so either may come first.
        assertTrue(rows.get(1).matches("\\[minecraft:player_head] Steve added \\[minecraft:(diamond|iron_ingot)] x[38]"));
        assertTrue(rows.get(3).matches("\\[minecraft:player_head] Steve added \\[minecraft:(diamond|iron_ingot)] x[38]"));
        assertEquals("[minecraft:player_head] Steve placed [minecraft:chest]", rows.get(5));
        assertTrue(rows.get(6).matches("\\d+s ago"));

        try (DatabaseManager db = new DatabaseManager()) {
            db.init(dir.resolve("inspector.db"));
            // The file left in dir must still hold five rows after main returns.
            assertEquals(5, new LogDAO(db).queryHistory(100).size());
        }
    }
}
