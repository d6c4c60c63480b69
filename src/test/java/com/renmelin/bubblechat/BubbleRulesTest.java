/*
 * Pins the clamping bounds of BubbleStyle.sanitize, the chat-length rule of durationFor, and the
 * stream-codec round trip of both config payloads.
 */
package com.renmelin.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renmelin.bubblechat.network.OpenConfigPayload;
import com.renmelin.bubblechat.network.UpdateConfigPayload;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The bounds a style keeps and the wire form of the config payloads. */
class BubbleRulesTest {
    @Test
    void sanitizeKeepsEveryFieldInBoundsAndFadeWithinRange() {
        // Each value past a bound is pulled to it (9.0 to 2.0, 1000 to 320, 0 up to 1), while the
        // first three ints pass through unchanged.
        assertEquals(new BubbleStyle(1, 2, 3, 2.0F, -1.0F, 320, 128, 128, 1, 400, 600),
                new BubbleStyle(1, 2, 3, 9.0F, -5.0F, 1000, 500, 900, 0, 1000, 900).sanitize());
        assertEquals(new BubbleStyle(1, 2, 3, 0.5F, 4.0F, 80, 4, 0, 5, 80, 80),
                new BubbleStyle(1, 2, 3, 0.1F, 9.0F, 10, 1, -3, 9, 10, 10).sanitize());
    }

    @Test
    void durationGrowsTwoTicksACodePointPastTwentyWithinTheBounds() {
        assertEquals(140, BubbleStyle.DEFAULT.durationFor("hi"));
        // Fifty code points give 140 + 2 × (50 − 20) = 200.
        assertEquals(200, BubbleStyle.DEFAULT.durationFor("x".repeat(50)));
        // Thirty surrogate pairs are 60 chars but only 30 code points, so the result is 140 + 2 ×
        // 10 = 160.
        assertEquals(160, BubbleStyle.DEFAULT.durationFor("\ud83d\ude00".repeat(30)));
        // Two hundred code points would give 500, which is capped at 300.
        assertEquals(300, BubbleStyle.DEFAULT.durationFor("x".repeat(200)));
    }

    @Test
    void configPayloadsRoundTripAndAGlobalOneCarriesNoTarget() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        OpenConfigPayload.STREAM_CODEC.encode(buffer, new OpenConfigPayload(true, UUID.randomUUID(), "Global", BubbleStyle.DEFAULT));
        // A global payload does not carry its random target, which decodes as new UUID(0, 0).
        assertEquals(new OpenConfigPayload(true, new UUID(0, 0), "Global", BubbleStyle.DEFAULT), OpenConfigPayload.STREAM_CODEC.decode(buffer));
        UpdateConfigPayload update = new UpdateConfigPayload(false, UUID.randomUUID(), BubbleStyle.DEFAULT, true);
        UpdateConfigPayload.STREAM_CODEC.encode(buffer, update);
        assertEquals(update, UpdateConfigPayload.STREAM_CODEC.decode(buffer));
    }
}
