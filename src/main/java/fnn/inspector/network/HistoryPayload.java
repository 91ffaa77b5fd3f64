/*
 * Encodes a list of LogEntry records followed by a hasContainerData flag. The encoder writes a
 * VarInt entry count, then each entry's fields in a fixed order, with every nullable field
 * preceded by a boolean presence flag, and finally the trailing flag. The decoder reads the same
 * fields in exactly the same order, so any change to one side must be mirrored on the other.
 */
package fnn.inspector.network;

import fnn.inspector.model.LogCategory;
import fnn.inspector.model.LogEntry;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 携带日志记录列表的数据包。
 */
public record HistoryPayload(
    List<LogEntry> entries,
    boolean hasContainerData
) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("inspector", "history");
    public static final CustomPacketPayload.Type<HistoryPayload> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * Writes a 4-byte length prefix, then the raw bytes. readBytes below is the matching reader.
     */
    private static void writeBytes(ByteBuf buf, byte[] data) {
        buf.writeInt(data.length);
        buf.writeBytes(data);
    }

    private static byte[] readBytes(ByteBuf buf) {
        int len = buf.readInt();
        // The length is checked before allocating. A corrupt length cannot cause a huge array or a
        // short read: for example, len 100 with only 40 readable bytes throws DecoderException.
        if (len < 0 || len > buf.readableBytes())
            throw new DecoderException("Byte array length " + len + " exceeds readable bytes " + buf.readableBytes());
        byte[] data = new byte[len];
        buf.readBytes(data);
        return data;
    }

    public static final StreamCodec<ByteBuf, HistoryPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public HistoryPayload decode(ByteBuf buf) {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                if (count < 0)
                    throw new DecoderException("Negative entry count " + count);
                // The initial capacity is capped at the number of readable bytes, because every
                // entry needs at least 24 bytes for its timestamp and UUID. With count 1000000 and
                // 500 readable bytes, the capacity is 500, and the loop fails once the buffer runs
                // out.
                List<LogEntry> entries = new ArrayList<>(Math.min(count, buf.readableBytes()));
                for (int i = 0; i < count; i++) {
                    // Java evaluates constructor arguments left to right. This makes the reads
                    // happen in encode order, including the UUID's most significant bits before
                    // its least significant bits.
                    entries.add(new LogEntry(
                        buf.readLong(),
                        new UUID(buf.readLong(), buf.readLong()),
                        ByteBufCodecs.STRING_UTF8.decode(buf),
                        LogCategory.fromId(ByteBufCodecs.VAR_INT.decode(buf)),
                        ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.STRING_UTF8.decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf),
                        buf.readBoolean() ? ByteBufCodecs.STRING_UTF8.decode(buf) : null,
                        ByteBufCodecs.VAR_INT.decode(buf),
                        buf.readBoolean() ? readBytes(buf) : null,
                        buf.readBoolean() ? ByteBufCodecs.STRING_UTF8.decode(buf) : null,
                        buf.readBoolean() ? ByteBufCodecs.STRING_UTF8.decode(buf) : null,
                        buf.readBoolean() ? ByteBufCodecs.STRING_UTF8.decode(buf) : null
                    ));
                }
                // The container flag is read only after every entry has been consumed, which
                // mirrors its position at the end of encode.
                return new HistoryPayload(entries, buf.readBoolean());
            }

            @Override
            public void encode(ByteBuf buf, HistoryPayload payload) {
                ByteBufCodecs.VAR_INT.encode(buf, payload.entries().size());
                for (var entry : payload.entries()) {
                    buf.writeLong(entry.timestamp());
                    buf.writeLong(entry.playerUuid().getMostSignificantBits());
                    buf.writeLong(entry.playerUuid().getLeastSignificantBits());
                    ByteBufCodecs.STRING_UTF8.encode(buf, entry.playerName());
                    ByteBufCodecs.VAR_INT.encode(buf, entry.category().id());
                    ByteBufCodecs.VAR_INT.encode(buf, entry.action());
                    ByteBufCodecs.STRING_UTF8.encode(buf, entry.dimensionName());
                    // Coordinates are sent as VarInt. A negative value such as y = -64 always
                    // takes the full five bytes.
                    ByteBufCodecs.VAR_INT.encode(buf, entry.x());
                    ByteBufCodecs.VAR_INT.encode(buf, entry.y());
                    ByteBufCodecs.VAR_INT.encode(buf, entry.z());
                    // Each nullable field is a presence boolean optionally followed by its value.
                    // Skipping the flag would misalign every field after it.
                    buf.writeBoolean(entry.materialName() != null);
                    if (entry.materialName() != null)
                        ByteBufCodecs.STRING_UTF8.encode(buf, entry.materialName());
                    ByteBufCodecs.VAR_INT.encode(buf, entry.amount());
                    buf.writeBoolean(entry.data() != null);
                    if (entry.data() != null) writeBytes(buf, entry.data());
                    buf.writeBoolean(entry.text() != null);
                    if (entry.text() != null)
                        ByteBufCodecs.STRING_UTF8.encode(buf, entry.text());
                    buf.writeBoolean(entry.skinValue() != null);
                    if (entry.skinValue() != null)
                        ByteBufCodecs.STRING_UTF8.encode(buf, entry.skinValue());
                    buf.writeBoolean(entry.skinSignature() != null);
                    if (entry.skinSignature() != null)
                        ByteBufCodecs.STRING_UTF8.encode(buf, entry.skinSignature());
                }
                // This flag is written after all entries so that decode can read it last.
                buf.writeBoolean(payload.hasContainerData());
            }
        };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
