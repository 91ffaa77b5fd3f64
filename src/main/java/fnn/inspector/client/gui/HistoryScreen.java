/*
 * Shows an animated, scrollable panel of inspector log entries. Each row has an optional player
 * head, an action label, a relative time and an item icon. tick advances the open/close fade,
 * clamps the scroll target, and eases the drawn offset and tooltip alpha toward their targets.
 * render draws each frame from that state and records which item icon or time text is under the
 * mouse. render clears and refills that hover state on every frame, so tick's tooltip fade follows
 * the last drawn frame. Escape starts a fade-out, and tick closes the screen when the fade ends.
 */
package fnn.inspector.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import fnn.inspector.InspectorClientConfig;
import fnn.inspector.model.LogAction;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * History screen of the block inspector.
 * Header: centered notch tab bar.
 * List: smooth wheel scroll.
 * Faces: 20×20. Items at x=161.
 * Custom rounded corners drawn as scanlines.
 *
 * Panel: 186 × 189 total.
 * 6 rows visible (168px content area), scroll for more.
 */
public class HistoryScreen extends Screen {

    // Panel dimensions
    private static final int PANEL_W     = 186;
    private static final int PANEL_H     = 189;
    /**
     * Each log row is 28px tall. The content band is a fixed 168px, so 6 rows fit; 10 entries give
     * 280px of content and a maximum scroll of 112.
     */
    private static final int ROW_H       = 28;
    /**
     * Corner radius shared by the panel, title tab, notch cut-out, item cells and tooltip boxes;
     * cornerCut turns it into per-row insets.
     */
    private static final int RADIUS      = 6;

    // Item area (right)
    private static final int ITEM_X = 161;

    // Face area (left)
    private static final int FACE_X    = 6;
    /**
     * Heads are drawn at 20px, which renderFace gets by scaling the 16px item by 1.25.
     */
    private static final int FACE_SIZE = 20;

    // Text area (between face and item)
    private static final int TEXT_X   = 30;
    /**
     * TEXT_X (6 + 20 + 4) plus this width ends at 159, the left edge of the item cell's background
     * (ITEM_X minus its 2px pad), so the text lines stay clear of the icon.
     */
    private static final int TEXT_MAX_W = 129;

    /**
     * Copy taken at construction; rows are drawn in this list's order.
     */
    private final List<LogEntry> allEntries;
    /**
     * Fade progress from 0 to 1. It rises 0.3 per tick while opening, reaching full after four
     * ticks, and falls 0.2 per tick once closing is set.
     */
    private float openAnim;
    private boolean closing;
    /**
     * Clamped to 0..maxScroll in tick and moved in whole rows by mouseScrolled.
     */
    private float scrollTarget;   // where we want to scroll to
    private float scrollOffset;   // currently at (cursor follows target)

    /**
     * Null when no level was loaded at construction; container rows then show the item named by
     * materialName instead of the serialized stack.
     */
    private @Nullable RegistryAccess registryAccess;
    /**
     * One skin texture per player UUID, resolved on the first request and reused; a later name for
     * the same UUID does not replace it.
     */
    private final ConcurrentHashMap<UUID, ResourceLocation> skinCache = new ConcurrentHashMap<>();

    // Tooltip state
    private @Nullable ItemStack tooltipStack;
    private int tooltipIconScreenX;
    private int tooltipIconScreenY;
    private float tooltipAlpha;
    /**
     * -1 means no time text is hovered; otherwise it holds the hovered entry's epoch-millisecond
     * timestamp for the date tooltip.
     */
    private long tooltipTimestamp = -1;
    private int tooltipTimeScreenY;

    public HistoryScreen(List<LogEntry> entries) {
        super(Component.literal(""));
        this.allEntries = new ArrayList<>(entries);
        // The level's registries are captured here because deserializeStack needs them to decode
        // container item stacks.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            this.registryAccess = mc.level.registryAccess();
        }
    }

    /**
     * Calls the skin manager's getInsecureSkin once per UUID with a profile built from that UUID
     * and name, then returns the cached texture on later calls.
     */
    private ResourceLocation getSkin(UUID uuid, String name) {
        return skinCache.computeIfAbsent(uuid, id -> {
            GameProfile profile = new GameProfile(id, name);
            return Minecraft.getInstance().getSkinManager().getInsecureSkin(profile).texture();
        });
    }

    @Override
    public void tick() {
        super.tick();
        // While closing, only the fade runs: openAnim falls 0.2 per tick and the screen is
        // dismissed once it reaches 0. Scrolling and tooltip fading stop during the fade-out.
        if (closing) {
            openAnim -= 0.2f;
            if (openAnim <= 0) {
                minecraft.setScreen(null);
            }
            return;
        }
        if (openAnim < 1) openAnim = Math.min(openAnim + 0.3f, 1f);

        // Clamp scroll and animate smoothly
        int maxScroll = Math.max(0, allEntries.size() * ROW_H - 168);
        scrollTarget = Math.max(0, Math.min(scrollTarget, maxScroll));

        // Smooth scroll — cursor follows target
        float diff = scrollTarget - scrollOffset;
        // Moves a quarter of the remaining distance each tick. A jump from 0 to 28 draws at 7,
        // then 12.25, then about 16.7, approaching the target without passing it.
        scrollOffset += diff * 0.25f;

        // Fade in/out when tooltip list changes
        float tooltipTarget = (tooltipStack != null || tooltipTimestamp != -1) ? 1.0f : 0.0f;
        tooltipAlpha += (tooltipTarget - tooltipAlpha) * 0.25f;
    }

    @Override
    public void render(GuiGraphics gui, int mx, int my, float delta) {
        // Below 0.01 nothing is drawn, which covers the first frame and the end of the close fade.
        float ease = openAnim < 1f ? openAnim : 1f;
        if (ease < 0.01f) return;

        int px = (width - PANEL_W) / 2;
        int py = (height - PANEL_H) / 2;

        // Overlay
        gui.fill(0, 0, width, height, ((int)(0x88 * ease)) << 24);

        // The global shader alpha follows the fade for everything drawn below; it is set back to 1
        // at the end of render.
        RenderSystem.setShaderColor(1, 1, 1, ease);
        PoseStack pose = gui.pose();
        pose.pushPose();
        // From here on, drawing uses panel-local coordinates; mouse positions are converted by
        // subtracting px and py.
        pose.translate(px, py, 0);

        // ── Notch tab bar ──
        MutableComponent titleText = Component.translatable("gui.inspector.history.title");
        int titleW = font.width(titleText);
        // The tab box is the title width plus 7px on each side and 9 + 14 = 23px tall. It is
        // centered on the panel's top edge, spanning y from -11 to 12.
        int titlePad = 7;
        int titleBgW = titleW + titlePad * 2;
        int titleBgH = 9 + titlePad * 2;
        int titleBgY = -(titleBgH / 2);
        int titleBgX = (PANEL_W - titleBgW) / 2;
        int titleBottom = titleBgY + titleBgH;

        // Panel background, leaving room for the title notch
        fillPanelWithNotch(gui, 0, 0, PANEL_W, PANEL_H, RADIUS,
            titleBgX, titleBgY, titleBgW, titleBgH, RADIUS, RADIUS, 0, 0xCC0A0A0A);

        // Title background (drawn after the panel)
        fillRoundRect(gui, titleBgX, titleBgY, titleBgW, titleBgH - 1, RADIUS, 0, 0xCC0A0A0A);

        gui.drawString(font, titleText, (PANEL_W - titleW) / 2, titleBgY + titlePad, 0xFFFFFFFF);

        // ── Item list ──
        int contentY = titleBottom + 4;
        int contentH = PANEL_H - contentY - 5;
        int maxScroll = Math.max(0, allEntries.size() * ROW_H - contentH);
        // The eased offset is clamped again so the drawn position never passes either end.
        float scroll = Math.max(0, Math.min(scrollOffset, maxScroll));

        // Reset tooltip state each frame
        tooltipStack = null;
        tooltipTimestamp = -1;

        // Clips rows to the content band, so rows partly above or below it are cut rather than
        // skipped.
        gui.enableScissor(px, py + contentY, px + PANEL_W, py + contentY + contentH);

        for (int i = 0; i < allEntries.size(); i++) {
            LogEntry entry = allEntries.get(i);
            int ry = contentY + i * ROW_H - (int) scroll;
            // Rows wholly outside the visible band are skipped. With scroll 40, row 0 (ry -24) is
            // skipped and row 1 (ry 4) is drawn clipped.
            if (ry + ROW_H < contentY || ry > contentY + contentH) continue;

            // Face — config-controlled
            if (InspectorClientConfig.renderHeads) {
                renderFace(gui, entry, FACE_X, ry + 4, FACE_SIZE);
            }

            // Item (container = serialized stack, others = material name)
            boolean isContainer = entry.category() == LogCategory.CONTAINER;
            ItemStack stack = ItemStack.EMPTY;
            if (isContainer) {
                stack = deserializeStack(entry);
            } else if (entry.materialName() != null) {
                stack = itemFromName(entry.materialName());
                // Special case: powder_snow has no item, show bucket instead
                if (stack.isEmpty() && "minecraft:powder_snow".equals(entry.materialName())) {
                    stack = new ItemStack(Items.POWDER_SNOW_BUCKET);
                }
                if (!stack.isEmpty() && entry.amount() > 0) {
                    stack.setCount(entry.amount());
                }
            }

            // Build action label, extract color for item line
            MutableComponent label = actionLabel(entry);
            // The label's style color, or white when it has none, tints both the action text and
            // the item's hover border.
            int labelColor = label.getStyle().getColor() != null
                    ? label.getStyle().getColor().getValue() : 0xFFFFFF;

            // Draw item (if has one)
            if (!stack.isEmpty()) {
                int cellSize = 16, pad = 2, totalSize = cellSize + pad * 2;
                int iy = ry + 6;
                // Hover detection for item background + tooltip
                int mxLocal = mx - px;
                int myLocal = my - py;
                // Mouse test in panel-local coordinates over an 18px square starting at the icon's
                // top-left corner.
                if (mxLocal >= ITEM_X && mxLocal < ITEM_X + cellSize + pad && myLocal >= iy && myLocal < iy + cellSize + pad) {
                    tooltipStack = stack;
                    tooltipIconScreenX = px + ITEM_X;
                    tooltipIconScreenY = py + iy;
                    // Hover: outer accent border
                    int hoverColor = 0xFF000000 | (labelColor & 0x00FFFFFF);
                    fillRoundRect(gui, ITEM_X - pad - 1, iy - pad - 1, totalSize + 2, totalSize + 2, RADIUS, 0, hoverColor);
                }
                // Background
                fillRoundRect(gui, ITEM_X - pad, iy - pad, totalSize, totalSize, RADIUS, 0, 0xCC0A0A0A);
                gui.renderItem(stack, ITEM_X, iy);
                gui.renderItemDecorations(font, stack, ITEM_X, iy);
            }

            // ── Line 0: PlayerName action ──
            MutableComponent nameStr = Component.literal(entry.playerName()).withStyle(ChatFormatting.WHITE);
            int nameW = font.width(nameStr);
            int actionW = font.width(label);

            // Three layouts are possible: name and label side by side with a 2px space; the name
            // with the label cut to the remaining width; or only the name, cut to the full width.
            // For example, a name of 40 and a label of 50 give 92 ≤ 129, so both fit.
            if (nameW + 2 + actionW <= TEXT_MAX_W) {
                // Both fit, render side by side
                gui.drawString(font, nameStr, TEXT_X, ry + 6, 0xFFFFFFFF);
                gui.drawString(font, label, TEXT_X + nameW + 2, ry + 6, labelColor | 0xFF000000);
            } else if (nameW <= TEXT_MAX_W - 4) {
                // Name fits, action truncated
                gui.drawString(font, nameStr, TEXT_X, ry + 6, 0xFFFFFFFF);
                int remaining = TEXT_MAX_W - nameW - 2;
                // Truncating through the plain string drops the component's style, so the color is
                // passed explicitly below.
                String truncated = font.plainSubstrByWidth(label.getString(), remaining);
                gui.drawString(font, Component.literal(truncated), TEXT_X + nameW + 2, ry + 6, labelColor | 0xFF000000);
            } else {
                // Name too long, truncate name
                String truncated = font.plainSubstrByWidth(nameStr.getString(), TEXT_MAX_W);
                gui.drawString(font, Component.literal(truncated), TEXT_X, ry + 6, 0xFFFFFFFF);
            }

            // ── Line 1: time ──
            MutableComponent timeComponent = timeText(System.currentTimeMillis() - entry.timestamp())
                .withStyle(ChatFormatting.GRAY);

            // Hover detection on time text
            int mxLocal = mx - px;
            int myLocal = my - py;
            int timeW = font.width(timeComponent);
            // The hover box covers the time text's width and one font line height at the row's
            // 16px offset.
            boolean timeHover = mxLocal >= TEXT_X && mxLocal < TEXT_X + timeW
                && myLocal >= ry + 16 && myLocal < ry + 16 + font.lineHeight;

            if (timeHover) {
                timeComponent = timeComponent.withStyle(Style.EMPTY.withUnderlined(true));
                tooltipTimestamp = entry.timestamp();
                tooltipTimeScreenY = py + ry + 6 + 4; // match item label text y
            }
            gui.drawString(font, timeComponent, TEXT_X, ry + 16, timeHover ? 0xFFFFFFFF : 0xFF888888);
        }

        gui.disableScissor();

        // ── Custom thin scrollbar ──
        if (maxScroll > 2) {
            int sbMargin = 4;
            int sbH = Math.max(4, contentH * contentH / (allEntries.size() * ROW_H));
            float sbY = contentY + (contentH - sbH) * scroll / maxScroll;
            gui.fill(PANEL_W - 2, contentY + sbMargin, PANEL_W - 1, contentY + contentH - sbMargin, 0x44333333);
            gui.fill(PANEL_W - 2, (int) sbY, PANEL_W - 1, (int) Math.min(sbY + sbH, contentY + contentH - sbMargin), 0x88666666);
        }

        // Tooltips are drawn after the pose is popped, in screen coordinates, so they can extend
        // outside the panel.
        pose.popPose();

        // ── Tooltip overlay (rendered on top of everything) ──
        if (tooltipAlpha > 0.01f) {
            // Box alpha is 0xCC scaled by the tooltip fade and clamped to 2..255; text alpha
            // scales 0xFF the same way.
            int tipAlpha = Math.min(255, Math.max(2, (int)(0xCC * tooltipAlpha)));
            int tipColor = (tipAlpha << 24) | 0x0A0A0A;
            int textColor = Math.min(255, (int)(0xFF * tooltipAlpha)) << 24 | 0xFFFFFF;
            int leftPad = 7, rightPad = 7;

            // Item tooltip (right of the item icon)
            if (tooltipStack != null) {
                LocalPlayer player = minecraft.player;
                if (player != null) {
                    // Tooltip lines need a live player and level, so the item tooltip is skipped
                    // when there is no player.
                    Item.TooltipContext ctx = Item.TooltipContext.of(player.level());
                    List<Component> raw = tooltipStack.getTooltipLines(ctx, player, TooltipFlag.Default.NORMAL);
                    if (!raw.isEmpty()) {
                        ArrayList<FormattedCharSequence> lines = new ArrayList<>();
                        // Placed 35px right of the icon's screen position, beyond the icon cell.
                        int tooltipX = tooltipIconScreenX + 35;
                        int tooltipY = tooltipIconScreenY + 4;
                        // Lines wider than the space to the screen's right edge (never less than
                        // 50px) are wrapped with font.split; shorter lines stay whole.
                        int maxTextW = Math.max(50, width - tooltipX - rightPad);
                        for (Component l : raw) {
                            FormattedCharSequence seq = l.getVisualOrderText();
                            if (font.width(seq) > maxTextW) {
                                lines.addAll(font.split(l, maxTextW));
                            } else {
                                lines.add(seq);
                            }
                        }
                        int tw = lines.stream().mapToInt(font::width).max().orElse(0);
                        // Rows are 10px apart with 2px extra below the first line, and a single
                        // line drops 2px of height. Three lines give 30px of content inside 7px
                        // padding.
                        int tipContentH = lines.size() * 10 + (lines.size() == 1 ? -2 : 0);
                        fillRoundRect(gui, tooltipX - leftPad, tooltipY - leftPad, tw + leftPad + rightPad, tipContentH + leftPad * 2, RADIUS, 0, tipColor);
                        int ty = tooltipY;
                        for (int i = 0; i < lines.size(); i++) {
                            gui.drawString(font, lines.get(i), tooltipX, ty, textColor);
                            ty += 10 + (i == 0 ? 2 : 0);
                        }
                    }
                }
            }

            // Timestamp tooltip (left of the panel, at time text Y)
            if (tooltipTimestamp != -1) {
                ZonedDateTime dt = Instant.ofEpochMilli(tooltipTimestamp)
                    .atZone(ZoneId.systemDefault());
                // Formatted in the system time zone with the locale's medium date-time style.
                String dateStr = dt.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
                int dateW = font.width(dateStr);
                // Right-aligned so the box ends 4px left of the panel: its right edge is dateX - 7
                // + dateW + 14 = px - 4.
                int dateX = px - 4 - dateW - leftPad;
                int dateContentH = 8;
                fillRoundRect(gui, dateX - leftPad, tooltipTimeScreenY - leftPad, dateW + leftPad + rightPad, dateContentH + leftPad * 2, RADIUS, 0, tipColor);
                gui.drawString(font, dateStr, dateX, tooltipTimeScreenY, textColor);
            }
        }

        // Restores the global shader alpha set at the start so later rendering is unaffected.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    // ── Item from registry name ──

    private ItemStack itemFromName(String name) {
        // A parse failure, an unknown id or air all resolve to EMPTY, so callers only need
        // isEmpty() checks.
        try {
            ResourceLocation rl = ResourceLocation.parse(name);
            if (BuiltInRegistries.ITEM.containsKey(rl)) {
                var item = BuiltInRegistries.ITEM.get(rl);
                if (item != null && item != Items.AIR) {
                    return new ItemStack(item);
                }
            }
        } catch (Exception ignored) {}
        return ItemStack.EMPTY;
    }

    // ── Rounded rect with custom scanline ──

    private void fillRoundRect(GuiGraphics gui, int x, int y, int w, int h, int r, int z, int color) {
        // Draws one 1px row at a time. The top and bottom r rows are inset on both sides by
        // cornerCut; with r 6 the insets are 4, 2, 1, 1, 0, 0 from the edge inward. Rows whose
        // inset is at least w are skipped.
        for (int ry = 0; ry < h; ry++) {
            int cut = 0;
            if (ry < r) cut = cornerCut(r, ry);
            else if (ry >= h - r) cut = cornerCut(r, h - 1 - ry);
            if (cut >= w) continue;
            gui.fill(x + cut, y + ry, x + w - cut, y + ry + 1, z, color);
        }
    }

    /**
     * Fills the panel row by row, leaving a gap around the title notch.
     * Notch params use actual title bg dimensions.
     */
    private void fillPanelWithNotch(GuiGraphics gui,
            int px, int py, int pw, int ph, int pr,
            int nx, int ny, int nw, int nh, int nrTitle, int nrNotch, int z, int color) {

        // Rows inside the tab's vertical span are split into a left and a right piece around a
        // hole from nx + tCut - gap to nx + nw - tCut + gap, which follows the tab's rounded
        // corners. All other rows are filled whole.
        for (int ry = 0; ry < ph; ry++) {
            int absY = py + ry;

            // Panel outer boundary (rounded corners)
            int panelCut = 0;
            if (ry < pr) panelCut = cornerCut(pr, ry);
            else if (ry >= ph - pr) panelCut = cornerCut(pr, ph - 1 - ry);
            int panelLeft = px + panelCut;
            int panelRight = px + pw - panelCut;

            if (panelLeft >= panelRight) continue;

            int localY = absY - ny;
            // Here the tab covers panel rows 0 to 11, because ny is -11 and nh is 23.
            if (localY >= 0 && localY < nh) {
                int tCut = 0; // title corner cut
                int nCut = 0; // notch corner cut
                if (localY < nrTitle) tCut = cornerCut(nrTitle, localY);
                else if (localY >= nh - nrTitle) tCut = cornerCut(nrTitle, nh - 1 - localY);
                if (localY < nrNotch) nCut = cornerCut(nrNotch, localY);
                else if (localY >= nh - nrNotch) nCut = cornerCut(nrNotch, nh - 1 - localY);

                // Keep at least a 1px gap beside the title's rounded corners
                int gap = Math.max(1, tCut - nCut + 1);
                int notchLeft = nx + tCut - gap;
                int notchRight = nx + nw - tCut + gap;

                // Left body: [panelLeft → notchLeft]
                if (panelLeft < notchLeft)
                    gui.fill(panelLeft, py + ry, Math.min(panelRight, notchLeft), py + ry + 1, z, color);
                // Right body: [notchRight → panelRight]
                if (panelRight > notchRight)
                    gui.fill(Math.max(panelLeft, notchRight), py + ry, panelRight, py + ry + 1, z, color);
            } else {
                if (panelCut < pw)
                    gui.fill(panelLeft, py + ry, panelRight, py + ry + 1, z, color);
            }
        }
    }

    /**
     * Horizontal inset for pixel row dy of a quarter circle of radius r, measured at pixel centers
     * (the 0.5 offsets), rounded up and clamped to 0..r. For r 6, dy 0 gives ceil(5.5 - sqrt(36 -
     * 30.25)) = ceil(3.10) = 4, and dy 4 gives 0.
     */
    private int cornerCut(int r, int dy) {
        double h = r - dy - 0.5;
        double dist = Math.sqrt(r * r - h * h);
        int cut = (int) Math.ceil(r - 0.5 - dist);
        return Math.max(0, Math.min(cut, r));
    }

    // ── 3D Face ──

    private void renderFace(GuiGraphics gui, LogEntry entry, int x, int y, int size) {
        // Builds a player head item for the entry's profile and draws it through the item
        // renderer. Any exception skips the face for that row.
        try {
            var profile = new GameProfile(entry.playerUuid(), entry.playerName());
            // The signed textures property is attached only when both value and signature are
            // stored; otherwise the profile holds just the UUID and name.
            if (entry.skinValue() != null && entry.skinSignature() != null) {
                profile.getProperties().put("textures", new Property(
                    "textures", entry.skinValue(), entry.skinSignature()));
            }
            ItemStack head = new ItemStack(Items.PLAYER_HEAD);
            head.set(DataComponents.PROFILE, new ResolvableProfile(profile));

            PoseStack pose = gui.pose();
            pose.pushPose();
            float s = size / 16f;

            // Centers the head: move to the box center, scale the 16px item by size/16 (1.25 for
            // 20), then shift back by half the item size.
            pose.translate(x + size / 2f, y + size / 2f, 0);
            pose.scale(s, s, 1);
            pose.translate(-8f, -8f, 0);
            gui.renderItem(head, 0, 0);
            pose.popPose();
        } catch (Exception ignored) {}
    }

    // ── Helpers ──

    private ItemStack deserializeStack(LogEntry entry) {
        // Falls back to the materialName lookup when there is no data, no registries, an empty
        // string, a codec failure or an exception. Only exceptions are logged, and the log records
        // the data length rather than its contents.
        if (entry.data() == null || registryAccess == null) return itemFromName(entry.materialName());
        try {
            String jsonStr = new String(entry.data(), StandardCharsets.UTF_8);
            if (jsonStr.isEmpty()) return itemFromName(entry.materialName());
            JsonElement json = JsonParser.parseString(jsonStr);

            RegistryOps<JsonElement> ops = registryAccess.createSerializationContext(JsonOps.INSTANCE);
            // Parses through registry-aware ops so registry references in the JSON resolve against
            // the level's registries.
            DataResult<ItemStack> result = ItemStack.CODEC.parse(ops, json);
            ItemStack parsed = result.result().orElse(null);
            if (parsed != null) {
                // The stored amount replaces the count read from the JSON.
                parsed.setCount(entry.amount());
                return parsed;
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("Failed to deserialize item stack: {} data={}", e.toString(), entry.data() != null ? entry.data().length : 0);
        }
        return itemFromName(entry.materialName());
    }

    /**
     * Maps category and action to a colored label. CONTAINER and SESSION each test one action
     * value and send every other action to the removed or quit branch.
     */
    private MutableComponent actionLabel(LogEntry e) {
        return switch (e.category()) {
            case BLOCK -> switch (e.action()) {
                case LogAction.BREAK_BLOCK -> Component.translatable("gui.inspector.action.broke").withStyle(s -> s.withColor(0xFFAA66));
                case LogAction.PLACE_BLOCK -> Component.translatable("gui.inspector.action.placed").withStyle(s -> s.withColor(0x66CCAA));
                case LogAction.ANVIL_USE -> Component.translatable("gui.inspector.action.anvil_used").withStyle(s -> s.withColor(0xBB99FF));
                case LogAction.ANVIL_BREAK -> Component.translatable("gui.inspector.action.anvil_broke").withStyle(s -> s.withColor(0xFF7777));
                case LogAction.PLACE_FLUID -> Component.translatable("gui.inspector.action.placed_fluid").withStyle(s -> s.withColor(0x66CCAA));
                case LogAction.PICKUP_FLUID -> Component.translatable("gui.inspector.action.pickup_fluid").withStyle(s -> s.withColor(0xFFAA66));
                default -> Component.literal("?").withStyle(s -> s.withColor(0xFFFFFF));
            };
            case ENTITY -> Component.translatable("gui.inspector.action.killed").withStyle(s -> s.withColor(0xFF7777));
            case CONTAINER -> e.action() == LogAction.CONTAINER_ADD
                    ? Component.translatable("gui.inspector.action.container_added").withStyle(s -> s.withColor(0x66DDBB))
                    : Component.translatable("gui.inspector.action.container_removed").withStyle(s -> s.withColor(0xFF8888));
            case INTERACT -> Component.translatable("gui.inspector.action.interacted").withStyle(s -> s.withColor(0xBB99FF));
            case EXPLOSION -> Component.translatable("gui.inspector.action.exploded").withStyle(s -> s.withColor(0xFF9955));
            case SESSION -> e.action() == LogAction.SESSION_JOIN
                    ? Component.literal("joined").withStyle(s -> s.withColor(0x66DDBB))
                    : Component.literal("quit").withStyle(s -> s.withColor(0xFF8888));
            case CHAT -> Component.literal("chat").withStyle(s -> s.withColor(0xBBBBBB));
            case COMMAND -> Component.literal("cmd").withStyle(s -> s.withColor(0x888888));
            default -> Component.literal("?").withStyle(s -> s.withColor(0xFFFFFF));
        };
    }

    /**
     * Picks the largest unit below the next threshold and truncates: 90000 ms gives 1 minute and
     * 7200000 gives 2 hours. Under 1000 ms shows 0 seconds, and a timestamp ahead of the clock
     * also lands in the seconds branch.
     */
    private MutableComponent timeText(long diff) {
        if (diff < 60000) return Component.translatable("gui.inspector.action.s_ago", diff / 1000);
        if (diff < 3600000) return Component.translatable("gui.inspector.action.m_ago", diff / 60000);
        if (diff < 86400000) return Component.translatable("gui.inspector.action.h_ago", diff / 3600000);
        return Component.translatable("gui.inspector.action.d_ago", diff / 86400000);
    }

    // ── Input ──

    @Override
    public boolean mouseScrolled(double mx, double my, double deltaX, double deltaY) {
        // Each wheel notch moves the target by one row, clamped to the same 0..maxScroll range as
        // tick, which does the eased motion. The event is always consumed.
        int maxScroll = Math.max(0, allEntries.size() * ROW_H - 168);
        // deltaY > 0 = scroll up = see content above
        if (deltaY > 0) {
            scrollTarget = Math.max(0, scrollTarget - ROW_H);
        } else if (deltaY < 0) {
            scrollTarget = Math.min(maxScroll, scrollTarget + ROW_H);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // 256 is GLFW's Escape key code; it starts the fade-out instead of closing at once.
        if (key == 256) { closing = true; return true; }
        return super.keyPressed(key, scan, mods);
    }

    /**
     * Returning false keeps the game running while this screen is open in singleplayer.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
