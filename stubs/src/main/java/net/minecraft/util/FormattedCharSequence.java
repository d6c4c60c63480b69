// Stand-in for Minecraft's FormattedCharSequence: one wrapped line of styled text, held with section-sign codes.
package net.minecraft.util;

public record FormattedCharSequence(String legacyText) {
}
