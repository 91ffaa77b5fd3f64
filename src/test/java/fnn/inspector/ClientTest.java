/*
 * Exercises the client side through the host's Launch helpers. With the magnifier held, a render
 * event draws a glowing box around the looked-at block, and frame() gathers the drawn vertices
 * into a box relative to a fixed camera. The first test checks that the box covers both halves of
 * a chest or a door. It also checks that a shift-scroll moves the target, which the interaction
 * key then inspects. The second test checks that the eased glow starts from the old box. The third
 * sets the heads option on the config screen and checks the field, the spec after a reload and a
 * history row drawn without a head.
 */
package fnn.inspector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;

import fnn.inspector.client.gui.HistoryScreen;
import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import host.Launch;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class ClientTest extends ModTest {

    /**
     * A fixed camera, so every expected corner is a block coordinate minus this point; a block at
     * x = 110 gives x = 10.
     */
    private static final Vec3 CAMERA = new Vec3(100, 60, -5);

    @Test
    void glowBoxesTheTargetWithItsOtherHalfAndShiftWheelMovesTheRequest() {
        // With the animation off, the box snaps to the target in a single frame.
        InspectorClientConfig.magnifierGlowAnimation = false;
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = Launch.join("Looker");
        // The magnifier goes into the client player's hand; the server player is used later to
        // place the stone.
        mc.player.setMainHandItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("inspector:magnifier"))));
        BlockPos pos = freshPos();
        look(pos);
        // A single block boxes from pos to pos + 1 on each axis.
        assertBox(pos, pos.offset(1, 1, 1), frame());

        // A LEFT half facing north has its partner to the east.
        mc.level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        // The box now spans two blocks along x and one along y and z.
        assertBox(pos, pos.offset(2, 1, 1), frame());
        mc.level.setBlockAndUpdate(pos, Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        // An upper door half widens the box downward to take in the lower half at pos.below().
        assertBox(pos.below(), pos.offset(1, 1, 1), frame());

        mc.options.keyShift.setDown(true);
        try {
            InputEvent.MouseScrollingEvent scroll = new InputEvent.MouseScrollingEvent(2.5);
            NeoForge.EVENT_BUS.post(scroll);
            // A canceled event shows the mod consumed the scroll because shift was held.
            assertTrue(scroll.isCanceled());
            // A scroll of 2.5 moves the boxed target to the block three above the one looked at.
            BlockPos target = pos.relative(Direction.UP, 3);
            assertBox(target, target.offset(1, 1, 1), frame());

            Launch.place(player, target, Blocks.STONE.defaultBlockState());
            // The interaction key requests the moved target, not the block under the crosshair, so
            // row 1 names the stone placed at target.
            NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
            assertTrue(Launch.render(mc.screen).get(1).endsWith("Looker placed [minecraft:stone]"));
        } finally {
            // Shift is released even if an assertion fails, since every test shares one client.
            mc.options.keyShift.setDown(false);
        }
    }

    @Test
    void glowEasesTowardANewTargetOnlyWithTheAnimationOn() {
        Launch.join("Watcher");
        Minecraft.getInstance().player.setMainHandItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("inspector:magnifier"))));
        // The animation is off for the first look, so before is exactly the first block's box.
        InspectorClientConfig.magnifierGlowAnimation = false;
        BlockPos first = freshPos();
        look(first);
        float[] before = frame();

        InspectorClientConfig.magnifierGlowAnimation = true;
        BlockPos second = freshPos();
        look(second);
        // The first eased frame has no time behind it, so the box has not moved yet.
        assertArrayEquals(before, frame(), 0.001f);

        // Once the animation is off, the box jumps to second; the earlier equality showed the
        // eased box had not moved yet.
        InspectorClientConfig.magnifierGlowAnimation = false;
        assertBox(second, second.offset(1, 1, 1), frame());
    }

    @SuppressWarnings("unchecked")
    @Test
    void configScreenSwitchesHeadsOffInTheFieldTheSpecAndTheHistoryScreen() throws Exception {
        YACLScreen screen = (YACLScreen) Launch.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(Launch.container, null);
        // The cast assumes the heads option is the first option of the first category; the name
        // check below catches any reordering.
        Option<Boolean> heads = (Option<Boolean>) screen.config.categories().get(0).options().get(0);
        assertEquals("Render player heads", heads.name().getString());
        try {
            // requestSet writes the field at once, with no separate save step.
            heads.requestSet(false);
            assertFalse(InspectorClientConfig.renderHeads);

            // Reloading the client config reads the spec, which must hold the new value too.
            InspectorClientConfig.renderHeads = true;
            ModConfig client = Launch.container.getConfigs().stream()
                    .filter(config -> config.getSpec() == InspectorClientConfig.SPEC).findFirst().orElseThrow();
            // Posting Loading for the client config runs its onLoad listener, which reads the
            // field back from the spec.
            Launch.modBus.post(new ModConfigEvent.Loading(client));
            assertFalse(InspectorClientConfig.renderHeads);

            // A BLOCK entry with action 0 renders as "broke", matching the break that
            // ServerLoggingTest logs as action 0.
            HistoryScreen history = new HistoryScreen(List.of(new LogEntry(System.currentTimeMillis(), UUID.randomUUID(),
                    "Faceless", LogCategory.BLOCK, 0, "minecraft:overworld", 0, 64, 0, "minecraft:stone", 0, null, null)));
            Minecraft.getInstance().setScreen(history);
            // With heads off, the row has no "[minecraft:player_head]" prefix, unlike the rows in
            // InspectTest.
            assertEquals("Faceless broke [minecraft:stone]", Launch.render(history).get(1));
        } finally {
            // Turns heads back on even after a failure, so later tests render the head prefix.
            heads.requestSet(true);
        }
    }

    private static void look(BlockPos pos) {
        // Only the block position of the hit result is varied; the hit point and face stay fixed.
        Minecraft.getInstance().player.setLookingAt(new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false));
    }

    /** Draws one frame and returns the box it drew: its least and greatest corner, seen from the camera. */
    private static float[] frame() {
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // Clearing first means the box counts only the vertices of this frame.
        buffers.drawn.clear();
        Camera camera = new Camera();
        camera.setPosition(CAMERA);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS, new PoseStack(), camera));
        // The array starts at extreme values so that the first vertex sets every bound; if nothing
        // is drawn it keeps them and assertBox fails.
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] vertex : buffers.drawn) {
            for (int i = 0; i < 3; i++) {
                box[i] = Math.min(box[i], vertex[i]);
                box[i + 3] = Math.max(box[i + 3], vertex[i]);
            }
        }
        return box;
    }

    private static void assertBox(BlockPos min, BlockPos max, float[] box) {
        // For pos (10, 64, 0) the expected minimum is (-90, 4, 5) and the maximum is (-89, 5, 6).
        float[] expected = {(float) (min.getX() - CAMERA.x), (float) (min.getY() - CAMERA.y), (float) (min.getZ() - CAMERA.z),
                (float) (max.getX() - CAMERA.x), (float) (max.getY() - CAMERA.y), (float) (max.getZ() - CAMERA.z)};
        // The faces stand 0.002 outside the block.
        assertArrayEquals(expected, box, 0.01f);
    }
}
