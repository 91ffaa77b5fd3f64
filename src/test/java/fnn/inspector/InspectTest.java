/*
 * Checks HistoryScreen. In the first test, a stone placed and then broken is inspected, and both
 * entries show newest first with the player's head and age. Escape starts a fade that closes the
 * screen only after a few ticks. In the second test, the mouse wheel scrolls eight entries by
 * whole rows, and the scroll stops at the end of the list.
 */
package fnn.inspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fnn.inspector.client.gui.HistoryScreen;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import host.Launch;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class InspectTest extends ModTest {

    @Test
    void magnifierOpensTheBlocksHistoryNewestFirstAndEscapeClosesItAfterTheFade() {
        ServerPlayer player = Launch.join("Gadget");
        BlockPos pos = freshPos();
        Launch.place(player, pos, Blocks.STONE.defaultBlockState());
        Launch.breakBlock(player, pos);

        Screen screen = Launch.inspect(pos, Direction.UP);
        assertInstanceOf(HistoryScreen.class, screen);
        // The title comes first, then a name line and an age line for each entry; the break was
        // logged after the place, so it leads.
        assertEquals(List.of("History",
                "[minecraft:player_head] Gadget broke [minecraft:stone]", "0s ago",
                "[minecraft:player_head] Gadget placed [minecraft:stone]", "0s ago"), Launch.render(screen));

        Minecraft mc = Minecraft.getInstance();
        // 256 is the GLFW code for the escape key.
        screen.keyPressed(256, 0, 0);
        screen.tick();
        // One tick after escape the screen is still shown; five more ticks finish the fade and
        // clear it.
        assertSame(screen, mc.screen);
        for (int i = 0; i < 5; i++) screen.tick();
        assertNull(mc.screen);
    }

    @Test
    void wheelScrollsByWholeRowsWithinTheList() {
        List<LogEntry> entries = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            entries.add(new LogEntry(System.currentTimeMillis(), UUID.randomUUID(), "P" + i, LogCategory.BLOCK, 1,
                    "minecraft:overworld", 0, 64, 0, "minecraft:stone", 0, null, null));
        }
        HistoryScreen screen = new HistoryScreen(entries);
        Minecraft.getInstance().setScreen(screen);
        // Row 1 is the first entry line; the spaces around the name keep the match from hitting
        // other text.
        assertTrue(Launch.render(screen).get(1).contains(" P0 "));

        screen.mouseScrolled(0, 0, 0, -1);
        // One step down scrolls one whole row, so P1 is now the first entry shown.
        assertTrue(scrolled(screen).get(1).contains(" P1 "));
        for (int i = 0; i < 5; i++) screen.mouseScrolled(0, 0, 0, -1);
        // Eight rows of 28px in a 168px list scroll two rows at most, so one row back up shows P1.
        screen.mouseScrolled(0, 0, 0, 1);
        assertTrue(scrolled(screen).get(1).contains(" P1 "));
    }

    private static List<String> scrolled(Screen screen) {
        // Forty ticks let the scroll ease to rest before the rows are read.
        for (int i = 0; i < 40; i++) screen.tick();
        return Launch.render(screen);
    }
}
