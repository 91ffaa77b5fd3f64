/*
 * Defines a network payload that carries a single block position under the id
 * inspector:block_inspect. Its codec reads and writes only that position.
 */
package fnn.inspector.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 携带被查询方块位置的数据包。
 */
public record BlockInspectPayload(BlockPos pos) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("inspector", "block_inspect");
    public static final CustomPacketPayload.Type<BlockInspectPayload> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * This is a one-field composite. It encodes pos with the standard BlockPos codec, and when
     * decoding it passes the decoded position straight to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockInspectPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, BlockInspectPayload::pos,
            BlockInspectPayload::new
        );

    /**
     * Returns the shared TYPE constant, so every instance reports the same payload type.
     */
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
