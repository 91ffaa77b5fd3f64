/*
 * Drives the magnifier on the client from three event handlers that share static state.
 * Shift+scroll sets scrollDepth, which both the right-click handler and the renderer use to step
 * the target out along the hit face. The right-click handler sends the chosen position to the
 * server. Each frame, the renderer computes the target box, eases a smoothed copy toward it, and
 * draws that copy as six coloured quads. The smoothed bounds and alpha persist between frames, so
 * when the target disappears the box fades out at its last position.
 */
package fnn.inspector.client.glow;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import fnn.inspector.InspectorClientConfig;
import fnn.inspector.item.ModItems;
import fnn.inspector.network.BlockInspectPayload;

import java.util.LinkedHashSet;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

/**
 * Renders a translucent box around the block the player would inspect
 * while holding the magnifier.
 *
 * Each block face gets a vertical gradient: darkened brown at the bottom,
 * near-white (#F5E6C8) at the top.
 * Double chests and double doors produce a single combined box.
 *
 * Hold Shift and scroll to probe blocks along the hit face's normal.
 *
 * Right click with the magnifier is cancelled and sends an inspect request
 * to the server only for block targets.
 */
@EventBusSubscriber(modid = "inspector", value = Dist.CLIENT)
public final class MagnifierGlowRenderer {

    private static final int  BOTTOM   = 0xCC7000;
    private static final int  TOP      = 0xF5E6C8;
    /**
     * Target alpha for a visible box; the eased alpha moves toward it, and drawing stops below
     * 0.005.
     */
    private static final float ALPHA   = 0.5f;
    /**
     * Pushes each face outward so it sits just outside the block surface rather than exactly on
     * it.
     */
    private static final float EPS     = 0.002f;

    /**
     * Extra blocks stepped past the hit face, clamped to 0..10; rendering resets it whenever Shift
     * is up or the magnifier is not held.
     */
    private static float scrollDepth = 0.0f;

    /**
     * Zero means there is no previous frame, so the next eased frame uses a dt of 0 and holds
     * still.
     */
    private static long  prevFrameNanos = 0;
    /**
     * Smoothed box corners and alpha carried across frames; all start at zero.
     */
    private static float smX1, smY1, smZ1, smX2, smY2, smZ2, smAlpha;
    /**
     * Rate in ease = 1 - exp(-24*dt); one 1/60 s frame gives exp(-0.4) ≈ 0.67, so it closes about
     * 33% of the remaining gap.
     */
    private static final float SMOOTH_SPEED = 24.0f;

    /**
     * Position+colour quads with translucent blending, no depth test and no culling, so the box
     * shows through blocks and when viewed from inside.
     */
    private static final RenderType GLOW = RenderType.create(
            "magnifier_glow",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            256,
            false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderType.RENDERTYPE_GUI_SHADER)
                    .setTransparencyState(RenderType.TRANSLUCENT_TRANSPARENCY)
                    .setDepthTestState(RenderType.NO_DEPTH_TEST)
                    .setCullState(RenderType.NO_CULL)
                    .setWriteMaskState(RenderType.COLOR_DEPTH_WRITE)
                    .createCompositeState(false)
    );

    // ── Shift+scroll depth ──────────────────────────────────────────────────

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        // The scroll is consumed only while the magnifier is in the main hand and Shift is held;
        // otherwise it passes through untouched.
        if (!player.getMainHandItem().is(ModItems.MAGNIFIER.get())) return;
        if (!mc.options.keyShift.isDown()) return;

        // Deltas accumulate as floats; for example, three notches of 1.0 from 0 give 3, and the
        // clamp keeps the result within 0..10.
        scrollDepth += (float) event.getScrollDeltaY();
        if (scrollDepth < 0) scrollDepth = 0;
        if (scrollDepth > 10) scrollDepth = 10;

        // Cancelling keeps the scroll from also reaching vanilla handling, such as the hotbar.
        event.setCanceled(true);
    }

    // ── Right-click interception ────────────────────────────────────────────

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        if (!player.getMainHandItem().is(ModItems.MAGNIFIER.get())) return;
        // Only the use key is intercepted; attack and pick-block events pass through.
        if (!event.isUseItem()) return;

        // The use action is cancelled and the swing suppressed before the hit test, so a miss
        // shows nothing.
        event.setCanceled(true);
        event.setSwingHand(false);

        // Block reach is 4.5, or 5.0 in creative/spectator; no block hit means nothing to inspect.
        double range = (player.isCreative() || player.isSpectator()) ? 5.0 : 4.5;
        // Partial tick 1.0, and fluids are not hit.
        HitResult hit = player.pick(range, 1.0f, false);
        if (hit.getType() != HitResult.Type.BLOCK) return;

        // The arm swings only when there is a block to inspect.
        event.setSwingHand(true);

        BlockHitResult blockHit = (BlockHitResult) hit;
        BlockPos pos = blockHit.getBlockPos();

        if (mc.options.keyShift.isDown()) {
            // The fraction is truncated; for example, scrollDepth 2.7 gives offset 3, which is the
            // block three steps along the hit face's normal.
            int offset = 1 + (int) scrollDepth;
            pos = pos.relative(blockHit.getDirection(), offset);
        }

        // Only the position is sent; the hit face and scroll state stay on the client.
        PacketDistributor.sendToServer(new BlockInspectPayload(pos));
    }

    // ── Render ──────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // All other stage events return here, so the work runs once per frame at this stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;

        // Targets default to the current smoothed bounds with alpha 0, so with no target the box
        // holds its position and only fades.
        float tMinX = smX1, tMinY = smY1, tMinZ = smZ1;
        float tMaxX = smX2, tMaxY = smY2, tMaxZ = smZ2;
        float tAlpha = 0.0f;

        if (player != null && level != null && player.getMainHandItem().is(ModItems.MAGNIFIER.get())) {
            // Releasing Shift resets the depth, so the next Shift press starts at the block right
            // next to the hit face.
            if (!mc.options.keyShift.isDown()) scrollDepth = 0;

            double range = (player.isCreative() || player.isSpectator()) ? 5.0 : 4.5;
            HitResult hit = player.pick(range, 1.0f, false);

            if (hit.getType() == HitResult.Type.BLOCK) {
                BlockHitResult blockHit = (BlockHitResult) hit;
                BlockPos pos = blockHit.getBlockPos();

                // Same offset rule as onInteractionKey, so the highlighted block is the one a
                // right click would send.
                if (mc.options.keyShift.isDown()) {
                    int offset = 1 + (int) scrollDepth;
                    pos = pos.relative(blockHit.getDirection(), offset);
                }

                BlockState state = level.getBlockState(pos);
                // Set of whole-block positions; duplicates are ignored, and the bounds below do
                // not depend on order.
                LinkedHashSet<BlockPos> targets = new LinkedHashSet<>();
                targets.add(pos);

                // Double chest: include the partner
                if (state.getBlock() instanceof ChestBlock && state.hasProperty(ChestBlock.TYPE)) {
                    ChestType type = state.getValue(ChestBlock.TYPE);
                    if (type != ChestType.SINGLE) {
                        Direction facing = state.getValue(ChestBlock.FACING);
                        // A LEFT half's partner lies clockwise of its facing and a RIGHT half's
                        // lies counter-clockwise; for example, a LEFT half facing north has its
                        // partner to the east.
                        Direction otherDir = type == ChestType.LEFT
                                ? facing.getClockWise()
                                : facing.getCounterClockWise();
                        targets.add(pos.relative(otherDir));
                    }
                }

                // Double door: include the other half
                if (state.getBlock() instanceof DoorBlock) {
                    DoubleBlockHalf half = state.getValue(DoorBlock.HALF);
                    // The other half is one block above a lower half and one block below an upper
                    // half.
                    BlockPos otherPos = (half == DoubleBlockHalf.LOWER)
                            ? pos.above()
                            : pos.below();
                    targets.add(otherPos);
                }

                // Bounds start at the extreme ints, so the first target sets them.
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
                for (BlockPos p : targets) {
                    minX = Math.min(minX, p.getX()); minY = Math.min(minY, p.getY()); minZ = Math.min(minZ, p.getZ());
                    // Max edges add 1 to cover the whole block; for example, a chest pair at x=4
                    // and x=5 gives minX 4 and maxX 6.
                    maxX = Math.max(maxX, p.getX() + 1); maxY = Math.max(maxY, p.getY() + 1); maxZ = Math.max(maxZ, p.getZ() + 1);
                }

                tMinX = minX; tMinY = minY; tMinZ = minZ;
                tMaxX = maxX; tMaxY = maxY; tMaxZ = maxZ;
                tAlpha = ALPHA;
            }
        } else {
            scrollDepth = 0;
            tAlpha = 0.0f;
        }

        // ── smooth easing ──
        if (InspectorClientConfig.magnifierGlowAnimation) {
            long now = System.nanoTime();
            // dt is capped at 0.05 s, so after a stall one step closes at most 1 - exp(-1.2) ≈ 70%
            // of the gap.
            float dt = prevFrameNanos == 0 ? 0f : Math.min((now - prevFrameNanos) / 1_000_000_000f, 0.05f);
            prevFrameNanos = now;
            // Exponential easing does not depend on frame rate: two 1/120 s steps close the same
            // fraction as one 1/60 s step.
            float ease = 1.0f - (float) Math.exp(-SMOOTH_SPEED * dt);
            smX1 += (tMinX - smX1) * ease; smY1 += (tMinY - smY1) * ease; smZ1 += (tMinZ - smZ1) * ease;
            smX2 += (tMaxX - smX2) * ease; smY2 += (tMaxY - smY2) * ease; smZ2 += (tMaxZ - smZ2) * ease;
            smAlpha += (tAlpha - smAlpha) * ease;
        } else {
            // With animation off, the values snap to the target. Clearing the timestamp makes the
            // first eased frame after re-enabling use a dt of 0 instead of a large jump.
            prevFrameNanos = 0;
            smX1 = tMinX; smY1 = tMinY; smZ1 = tMinZ;
            smX2 = tMaxX; smY2 = tMaxY; smZ2 = tMaxZ;
            smAlpha = tAlpha;
        }

        // Nearly invisible boxes are skipped entirely.
        if (smAlpha < 0.005f) return;

        // ── draw smoothed box ──
        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        renderBox(poseStack, buffers, camera, smX1, smY1, smZ1, smX2, smY2, smZ2, smAlpha);
        // Ending this render type's batch now draws the box at this stage rather than at a later
        // flush.
        buffers.endBatch(GLOW);
    }

    private static void renderBox(PoseStack poseStack, MultiBufferSource buffers, Camera camera,
                                  float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                                  float alpha) {
        poseStack.pushPose();
        // Translating by minus the camera position lets world coordinates be passed directly;
        // popPose restores the stack for later renderers.
        poseStack.translate(-camera.getPosition().x, -camera.getPosition().y, -camera.getPosition().z);

        VertexConsumer buffer = buffers.getBuffer(GLOW);
        Matrix4f pose = poseStack.last().pose();

        // Bottom gets t=0, top gets t=1, and the four sides share the midpoint colour; each quad
        // uses one colour for all four of its vertices.
        float[] cBottom = colorAt(minY, maxY, minY);
        float[] cTop    = colorAt(minY, maxY, maxY);
        float[] cMid    = colorAt(minY, maxY, (minY + maxY) * 0.5f);

        // -Y (bottom)
        quad(buffer, pose, minX, minY - EPS, maxZ, maxX, minY - EPS, maxZ, maxX, minY - EPS, minZ, minX, minY - EPS, minZ, cBottom, alpha);
        // +Y (top)
        quad(buffer, pose, minX, maxY + EPS, minZ, maxX, maxY + EPS, minZ, maxX, maxY + EPS, maxZ, minX, maxY + EPS, maxZ, cTop, alpha);
        // -Z (north)
        quad(buffer, pose, maxX, minY, minZ - EPS, minX, minY, minZ - EPS, minX, maxY, minZ - EPS, maxX, maxY, minZ - EPS, cMid, alpha);
        // +Z (south)
        quad(buffer, pose, minX, minY, maxZ + EPS, maxX, minY, maxZ + EPS, maxX, maxY, maxZ + EPS, minX, maxY, maxZ + EPS, cMid, alpha);
        // -X (west)
        quad(buffer, pose, minX - EPS, minY, minZ, minX - EPS, minY, maxZ, minX - EPS, maxY, maxZ, minX - EPS, maxY, minZ, cMid, alpha);
        // +X (east)
        quad(buffer, pose, maxX + EPS, minY, maxZ, maxX + EPS, minY, minZ, maxX + EPS, maxY, minZ, maxX + EPS, maxY, maxZ, cMid, alpha);

        poseStack.popPose();
    }

    /** Bottom (minY) → darkened brown, Top (maxY) → near-white, smooth lerp. */
    private static float[] colorAt(float y0, float y1, float y) {
        // t is the height fraction of y within the box; for example, at the midpoint t=0.5, red is
        // (0.8 + 0.961) / 2 ≈ 0.88.
        float t = (y - y0) / (y1 - y0);

        // The literals are the red, green and blue bytes of BOTTOM and TOP, scaled to 0..1.
        return new float[] {
                lerp(0xCC / 255f, 0xF5 / 255f, t),
                lerp(0x70 / 255f, 0xE6 / 255f, t),
                lerp(0x00 / 255f, 0xC8 / 255f, t)
        };
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static void quad(VertexConsumer buf, Matrix4f pose,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float[] rgb, float alpha) {
        // Four vertices make one QUADS primitive in the caller's winding order; with culling off,
        // either order shows.
        buf.addVertex(pose, x0, y0, z0).setColor(rgb[0], rgb[1], rgb[2], alpha);
        buf.addVertex(pose, x1, y1, z1).setColor(rgb[0], rgb[1], rgb[2], alpha);
        buf.addVertex(pose, x2, y2, z2).setColor(rgb[0], rgb[1], rgb[2], alpha);
        buf.addVertex(pose, x3, y3, z3).setColor(rgb[0], rgb[1], rgb[2], alpha);
    }
}
