/*
 * Defines a network payload of a global flag, target UUID, target name and BubbleStyle, whose
 * codec writes those fields in order and reads them the same way, sending the UUID only when the
 * flag is false.
 */
package com.renmelin.bubblechat.network;

import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.BubbleStyle;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenConfigPayload(boolean global, UUID targetId, String targetName, BubbleStyle style) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenConfigPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(BubbleChat.MOD_ID, "open_config"));
    public static final StreamCodec<FriendlyByteBuf, OpenConfigPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeBoolean(payload.global);
                // Global payloads omit the UUID, so the decoder checks the flag before reading
                // one.
                if (!payload.global) buffer.writeUUID(payload.targetId);
                buffer.writeUtf(payload.targetName, 64);
                payload.style.write(buffer);
            },
            buffer -> {
                boolean global = buffer.readBoolean();
                // Java evaluates constructor arguments left to right, so the UUID, name and style
                // are read in write order.
                return new OpenConfigPayload(global, global ? new UUID(0, 0) : buffer.readUUID(), buffer.readUtf(64), BubbleStyle.read(buffer));
            }
    );
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
