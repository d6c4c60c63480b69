/*
 * Defines a network payload for one speech bubble: speaker UUID, message id, text, duration in
 * ticks, a formatting flag and a BubbleStyle, sent in one fixed order with no optional fields.
 */
package com.renmelin.bubblechat.network;

import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.BubbleStyle;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SpeechBubblePayload(UUID speakerId, long messageId, String text, int durationTicks,
                                  boolean formattingAllowed, BubbleStyle style) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SpeechBubblePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(BubbleChat.MOD_ID, "speech_bubble"));
    /**
     * The decoder passes each read straight in as a constructor argument, and Java evaluates these
     * left to right, so they match the write order below.
     */
    public static final StreamCodec<FriendlyByteBuf, SpeechBubblePayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeUUID(payload.speakerId);
                buffer.writeLong(payload.messageId);
                // Text is limited to 256 characters; longer text fails to encode.
                buffer.writeUtf(payload.text, 256);
                // VarInt length grows with the value: 100 ticks takes one byte, 200 takes two.
                buffer.writeVarInt(payload.durationTicks);
                buffer.writeBoolean(payload.formattingAllowed);
                payload.style.write(buffer);
            },
            buffer -> new SpeechBubblePayload(buffer.readUUID(), buffer.readLong(), buffer.readUtf(256),
                    buffer.readVarInt(), buffer.readBoolean(), BubbleStyle.read(buffer))
    );
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
