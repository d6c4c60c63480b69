/*
 * Defines a network payload of a global flag, target UUID, BubbleStyle and reset flag; the codec
 * sends the UUID only for non-global payloads and otherwise keeps all four fields in declaration
 * order.
 */
package com.renmelin.bubblechat.network;

import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.BubbleStyle;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateConfigPayload(boolean global, UUID targetId, BubbleStyle style, boolean resetToGlobal) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UpdateConfigPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(BubbleChat.MOD_ID, "update_config"));
    public static final StreamCodec<FriendlyByteBuf, UpdateConfigPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeBoolean(payload.global);
                // Without this guard a global payload would carry a UUID the decoder never reads,
                // shifting every later field.
                if (!payload.global) buffer.writeUUID(payload.targetId);
                payload.style.write(buffer);
                buffer.writeBoolean(payload.resetToGlobal);
            },
            buffer -> {
                boolean global = buffer.readBoolean();
                UUID targetId = global ? new UUID(0, 0) : buffer.readUUID();
                // Reading into locals fixes the order: the style must be read before the reset
                // flag, matching the write order.
                BubbleStyle style = BubbleStyle.read(buffer);
                return new UpdateConfigPayload(global, targetId, style, buffer.readBoolean());
            }
    );
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
