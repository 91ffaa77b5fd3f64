// Stand-in for Minecraft's GuiGraphics: records what a screen draws, so it can be printed as text rows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** Text or an item, at its screen position after the pose; items show as [id]. */
    public record Drawn(String text, int x, int y, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    /** Filled rectangles at screen positions: x1, y1, x2, y2, colour. */
    public final List<int[]> fills = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    /** Screen x1, y1, x2, y2 outside which nothing is drawn, or null. */
    @Nullable private int[] scissor;

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) { fill(x1, y1, x2, y2, 0, color); }

    public void fill(int x1, int y1, int x2, int y2, int z, int color) {
        Vector3f from = onScreen(x1, y1);
        Vector3f to = onScreen(x2, y2);
        fills.add(new int[] {Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), color});
    }

    public void drawString(Font font, String text, int x, int y, int color) { record(text, x, y, color); }

    public void drawString(Font font, Component text, int x, int y, int color) { record(text.getString(), x, y, color); }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) { record(text.getString(), x, y, color); }

    public void renderItem(ItemStack stack, int x, int y) {
        record("[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]", x, y, 0xFFFFFFFF);
    }

    /** The count beside the item, as the game draws it when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) record("x" + stack.getCount(), x + 17, y, 0xFFFFFFFF);
    }

    /**
     * Replaces any earlier scissor, where the game keeps a stack of nested, intersected areas.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new int[] {x1, y1, x2, y2}; }

    public void disableScissor() { scissor = null; }

    /** What was drawn, top to bottom; whatever starts less than 8px below a row's top joins that row. */
    public List<String> rows() {
        List<Drawn> byY = drawn.stream().sorted(Comparator.comparingInt(Drawn::y)).toList();
        List<String> rows = new ArrayList<>();
        for (int start = 0, end; start < byY.size(); start = end) {
            int top = byY.get(start).y();
            for (end = start; end < byY.size() && byY.get(end).y() < top + 8; end++) {}
            rows.add(byY.subList(start, end).stream().sorted(Comparator.comparingInt(Drawn::x))
                    .map(Drawn::text).collect(Collectors.joining(" ")));
        }
        return rows;
    }

    private void record(String text, int x, int y, int color) {
        Vector3f at = onScreen(x, y);
        int sx = Math.round(at.x);
        int sy = Math.round(at.y);
        // Kept or dropped whole by its start point, where the game clips pixel by pixel.
        if (scissor == null || sx >= scissor[0] && sx < scissor[2] && sy >= scissor[1] && sy < scissor[3]) {
            drawn.add(new Drawn(text, sx, sy, color));
        }
    }

    private Vector3f onScreen(int x, int y) {
        return pose.last().pose().transformPosition(x, y, 0, new Vector3f());
    }
}
