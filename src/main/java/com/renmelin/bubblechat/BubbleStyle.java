/*
 * Immutable bundle of bubble appearance and timing settings, with bounds clamping, a display time
 * scaled to text length, and two encodings: NBT for saving and a byte buffer for the network. load
 * and read both pass through sanitize, so every decoded style respects the bounds, while save and
 * write emit raw values. write and read must keep the same field order and encodings: plain int or
 * float for colours, scale and offset, and VarInt for the rest.
 */
package com.renmelin.bubblechat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

public record BubbleStyle(
        int backgroundColor,
        int textColor,
        int borderColor,
        float scale,
        float verticalOffset,
        int maxWidth,
        int range,
        int fadeStart,
        int maxBubbles,
        int minDurationTicks,
        int maxDurationTicks
) {
    /**
     * Every value already lies inside sanitize's bounds, so sanitizing the default returns an
     * equal style.
     */
    public static final BubbleStyle DEFAULT = new BubbleStyle(
            0xD0000000,
            0xFFFFFFFF,
            0xFFFFFFFF,
            1.0F,
            0.35F,
            160,
            32,
            24,
            3,
            140,
            300
    );

    public BubbleStyle sanitize() {
        // Range is clamped first and reused as fadeStart's upper bound: range 200 with fadeStart
        // 150 becomes 128 and 128. Colours pass through unchanged. The maximum duration's lower
        // bound comes from the unclamped minimum (at least 80), so min 200 with max 100 yields max
        // 200.
        int safeRange = Mth.clamp(range, 4, 128);
        return new BubbleStyle(
                backgroundColor,
                textColor,
                borderColor,
                Mth.clamp(scale, 0.5F, 2.0F),
                Mth.clamp(verticalOffset, -1.0F, 4.0F),
                Mth.clamp(maxWidth, 80, 320),
                safeRange,
                Mth.clamp(fadeStart, 0, safeRange),
                Mth.clamp(maxBubbles, 1, 5),
                Mth.clamp(minDurationTicks, 80, 400),
                Mth.clamp(maxDurationTicks, Math.max(80, minDurationTicks), 600)
        );
    }

    /**
     * Applies a 140-tick floor on top of sanitize, then adds 2 ticks per code point beyond 20.
     * With the defaults, 50 code points give 140 + 60 = 200, and 100 code points would give 300
     * after clamping at the maximum. Any message of 20 code points or fewer gets 140.
     */
    public int durationFor(String message) {
        BubbleStyle safe = sanitize();
        int effectiveMin = Math.max(140, safe.minDurationTicks);
        // Keeps the clamp range valid when the floor exceeds the stored maximum: min 80 with max
        // 100 gives 140 to 140, a fixed 140 ticks.
        int effectiveMax = Math.max(effectiveMin, safe.maxDurationTicks);
        int extra = Math.max(0, message.codePointCount(0, message.length()) - 20) * 2;
        return Mth.clamp(effectiveMin + extra, effectiveMin, effectiveMax);
    }

    /**
     * Values are stored unclamped; load applies the bounds.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Background", backgroundColor);
        tag.putInt("Text", textColor);
        tag.putInt("Border", borderColor);
        tag.putFloat("Scale", scale);
        tag.putFloat("VerticalOffset", verticalOffset);
        tag.putInt("MaxWidth", maxWidth);
        tag.putInt("Range", range);
        tag.putInt("FadeStart", fadeStart);
        tag.putInt("MaxBubbles", maxBubbles);
        tag.putInt("MinDuration", minDurationTicks);
        tag.putInt("MaxDuration", maxDurationTicks);
        return tag;
    }

    public static BubbleStyle load(CompoundTag tag) {
        // Only a completely empty tag yields DEFAULT. Missing keys in a non-empty tag read as 0
        // and are then raised to their lower bounds, so a missing Range becomes 4.
        if (tag.isEmpty()) {
            return DEFAULT;
        }
        return new BubbleStyle(
                tag.getInt("Background"),
                tag.getInt("Text"),
                tag.getInt("Border"),
                tag.getFloat("Scale"),
                tag.getFloat("VerticalOffset"),
                tag.getInt("MaxWidth"),
                tag.getInt("Range"),
                tag.getInt("FadeStart"),
                tag.getInt("MaxBubbles"),
                tag.getInt("MinDuration"),
                tag.getInt("MaxDuration")
        ).sanitize();
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(backgroundColor);
        buffer.writeInt(textColor);
        buffer.writeInt(borderColor);
        buffer.writeFloat(scale);
        buffer.writeFloat(verticalOffset);
        buffer.writeVarInt(maxWidth);
        buffer.writeVarInt(range);
        buffer.writeVarInt(fadeStart);
        buffer.writeVarInt(maxBubbles);
        buffer.writeVarInt(minDurationTicks);
        buffer.writeVarInt(maxDurationTicks);
    }

    /**
     * Sanitized on decode, so out-of-range values from the buffer are clamped before use.
     */
    public static BubbleStyle read(FriendlyByteBuf buffer) {
        return new BubbleStyle(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readFloat(),
                buffer.readFloat(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readVarInt()
        ).sanitize();
    }
}
