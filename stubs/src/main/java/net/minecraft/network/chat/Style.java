// Stand-in for Minecraft's Style: a colour and the bold, italic, underline, strikethrough and obfuscated flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style("");

    /** The colour code first, then the flags' codes, as the game writes them with section signs. */
    final String codes;

    private Style(String codes) {
        this.codes = codes;
    }

    public Style applyLegacyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return new Style(format.toString());
        }
        return codes.contains(format.toString()) ? this : new Style(codes + format);
    }
}
