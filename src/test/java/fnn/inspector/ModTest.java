package fnn.inspector;

import fnn.inspector.database.DatabaseManager;
import fnn.inspector.database.LogDAO;
import fnn.inspector.model.LogEntry;

import host.Launch;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the mod once through host.Launch's steps; each test plays its own player at its own
 * positions.
 */
abstract class ModTest {

    static final Path GAME_DIR;
    /**
     * Shared by all test classes, so no two tests get the same position.
     */
    private static final AtomicInteger NEXT_X = new AtomicInteger();

    static {
        try {
            // Under target/, so that a clean build removes it.
            GAME_DIR = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Launch.boot(GAME_DIR);
        // A non-null queue means a server is already up; the server is started only once per run.
        if (InspectorMod.writeQueue() == null) Launch.startServer(GAME_DIR);
    }

    static BlockPos freshPos() {
        // Steps x by 10 each call, so the first position is (10, 64, 0).
        return new BlockPos(NEXT_X.addAndGet(10), 64, 0);
    }

    /** What the mod logged at the position, as "CATEGORY action material amount [data] [skin]", sorted. */
    static List<String> at(BlockPos pos) throws Exception {
        // Flushes first so pending entries are on disk before this separate connection reads them.
        InspectorMod.writeQueue().flushAll();
        try (DatabaseManager db = new DatabaseManager()) {
            db.init(Launch.server.getServerDirectory().resolve(InspectorConfig.dbPath));
            // Sorted, so the order in which entries were written does not matter.
            return new LogDAO(db).queryBlockHistory("minecraft:overworld", pos.getX(), pos.getY(), pos.getZ(), 100)
                    .stream().map(ModTest::describe).sorted().toList();
        }
    }

    static String describe(LogEntry e) {
        // Example: "BLOCK 1 minecraft:stone 0 skin/signed", with the data and skin parts only when
        // present.
        return e.category() + " " + e.action() + " " + e.materialName() + " " + e.amount()
                + (e.data() != null ? " " + new String(e.data(), StandardCharsets.UTF_8) : "")
                + (e.skinValue() != null ? " " + e.skinValue() + "/" + e.skinSignature() : "");
    }
}
