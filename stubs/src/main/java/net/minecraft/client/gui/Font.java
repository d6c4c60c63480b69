// Stand-in for Minecraft's Font: fixed glyph widths, wrapping at spaces, and drawn lines handed to the host to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public final class Font {
    private static final int GLYPH_WIDTH = 6;

    private final ObjIntConsumer<String> output;

    /** The output takes each drawn line, as text with section-sign codes, and its ARGB colour. */
    public Font(ObjIntConsumer<String> output) {
        this.output = output;
    }

    /**
     * Every visible character counts 6 pixels here and section-sign codes count nothing, where
     * Minecraft's Font measures each glyph by its own width, so wrapped lines and centring can
     * differ from the game's.
     */
    public int width(String text) {
        return text.replaceAll("\u00a7.", "").length() * GLYPH_WIDTH;
    }

    public int width(FormattedCharSequence line) {
        return width(line.legacyText());
    }

    /** Wraps at spaces, breaking a word too long for a line; each new line starts with the codes in force. */
    public List<FormattedCharSequence> split(Component text, int maximumWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        String codes = "";
        int lineWidth = 0;
        for (String word : text.getLegacyString().split(" ")) {
            if (lineWidth > 0 && lineWidth + GLYPH_WIDTH + width(word) > maximumWidth) {
                lines.add(new FormattedCharSequence(line.toString()));
                line = new StringBuilder(codes);
                lineWidth = 0;
            } else if (lineWidth > 0) {
                line.append(' ');
                lineWidth += GLYPH_WIDTH;
            }
            for (int index = 0; index < word.length(); index++) {
                char current = word.charAt(index);
                if (current == '\u00a7' && index + 1 < word.length()) {
                    ChatFormatting format = ChatFormatting.getByCode(word.charAt(++index));
                    String code = "\u00a7" + word.charAt(index);
                    codes = format == ChatFormatting.RESET ? "" : format != null && format.isColor() ? code : codes + code;
                    line.append(code);
                    continue;
                }
                if (lineWidth > 0 && lineWidth + GLYPH_WIDTH > maximumWidth) {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line = new StringBuilder(codes);
                    lineWidth = 0;
                }
                line.append(current);
                lineWidth += GLYPH_WIDTH;
            }
        }
        if (lineWidth > 0) {
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }

    /**
     * Nothing is drawn: the pose, buffers, shadow, background colour and light are ignored and
     * only the text and colour go to the output, where Minecraft's Font renders the glyphs into
     * the buffers.
     */
    public int drawInBatch(FormattedCharSequence line, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        output.accept(line.legacyText(), color);
        return Math.round(x) + width(line);
    }

    public enum DisplayMode {
        NORMAL
    }
}
