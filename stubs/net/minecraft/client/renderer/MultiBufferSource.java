// Stand-in for Minecraft's MultiBufferSource: hands out vertex buffers by render type and records what they draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<float[]>> pending = new HashMap<>();
        /** The vertices of every batch ended so far: x, y, z after the pose, then red, green, blue, alpha. */
        public final List<float[]> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<float[]> batch = pending.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    batch.add(new float[] {x, y, z, 1, 1, 1, 1});
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    System.arraycopy(new float[] {red, green, blue, alpha}, 0, batch.get(batch.size() - 1), 3, 4);
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            List<float[]> batch = pending.remove(type);
            if (batch != null) drawn.addAll(batch);
        }
    }
}
