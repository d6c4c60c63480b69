// Stand-in for Minecraft's FriendlyByteBuf: the game's wire forms (VarInts, UUIDs, length-prefixed UTF-8) on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FriendlyByteBuf {
    private final ByteBuf buffer;

    public FriendlyByteBuf(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public void writeInt(int value) {
        buffer.writeInt(value);
    }

    public int readInt() {
        return buffer.readInt();
    }

    public void writeFloat(float value) {
        buffer.writeFloat(value);
    }

    public float readFloat() {
        return buffer.readFloat();
    }

    public void writeLong(long value) {
        buffer.writeLong(value);
    }

    public long readLong() {
        return buffer.readLong();
    }

    public void writeBoolean(boolean value) {
        buffer.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte part = buffer.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeUUID(UUID id) {
        buffer.writeLong(id.getMostSignificantBits());
        buffer.writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(buffer.readLong(), buffer.readLong());
    }

    public void writeUtf(String text, int maximumLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Too long a text throws IllegalArgumentException here, where Minecraft throws netty's
        // EncoderException.
        if (text.length() > maximumLength || bytes.length > maximumLength * 3) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maximumLength + ")");
        }
        writeVarInt(bytes.length);
        buffer.writeBytes(bytes);
    }

    public String readUtf(int maximumLength) {
        int length = readVarInt();
        // Both checks throw IllegalStateException here instead of Minecraft's DecoderException.
        if (length > maximumLength * 3 || length < 0) {
            throw new IllegalStateException("The received string is " + length + " bytes long, max " + maximumLength * 3);
        }
        String text = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > maximumLength) {
            throw new IllegalStateException("The received string is " + text.length() + " characters long, max " + maximumLength);
        }
        return text;
    }
}
