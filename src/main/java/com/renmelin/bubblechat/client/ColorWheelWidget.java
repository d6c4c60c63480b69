/*
 * Lets the user pick an ARGB colour by clicking or dragging on a hue/saturation disc and on two
 * bars below it for brightness and opacity. The colour lives in four float fields: setColor fills
 * them from an int, color() packs them back, and each click or drag rewrites one or two of them
 * from the mouse position before passing the packed colour to the listener. renderWidget reads the
 * same fields to draw the disc, a cross-hair cursor and both bars, and the hit-testing uses the
 * same vertical offsets as the drawing.
 */
package com.renmelin.bubblechat.client;

import java.awt.Color;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class ColorWheelWidget extends AbstractWidget {
    /**
     * Bar thickness in pixels, used both for drawing the bars and for sizing their vertical hit
     * bands.
     */
    private static final int BAR_HEIGHT = 7;

    private final IntConsumer listener;
    /**
     * All four components lie in 0..1; hue is a fraction of a full turn.
     */
    private float hue;
    private float saturation;
    private float brightness;
    private float opacity;

    public ColorWheelWidget(int x, int y, int diameter, int initialColor, IntConsumer listener) {
        // Height is diameter + 24: the disc fills the top square, the brightness bar starts 4 px
        // below it and the opacity bar 11 px after that.
        super(x, y, diameter, diameter + 24, Component.translatable("screen.bubblechat.color_picker"));
        this.listener = listener;
        setColor(initialColor);
    }

    /**
     * Does not call the listener; only mouse input does. Example: 0x80FF0000 gives hue 0,
     * saturation 1, brightness 1 and opacity 128/255, about 0.502.
     */
    public void setColor(int color) {
        float[] hsb = Color.RGBtoHSB((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, null);
        this.hue = hsb[0];
        this.saturation = hsb[1];
        this.brightness = hsb[2];
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
        this.opacity = (color >>> 24) / 255.0F;
    }

    public int color() {
        int rgb = Color.HSBtoRGB(hue, saturation, brightness) & 0x00FFFFFF;
        // Rounding undoes setColor's division, so 0.502 * 255 rounds back to 128 and the example
        // above returns 0x80FF0000.
        return Mth.clamp(Math.round(opacity * 255.0F), 0, 255) << 24 | rgb;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int diameter = getWidth();
        float radius = diameter / 2.0F;
        float centerX = getX() + radius;
        float centerY = getY() + radius;

        // The disc is filled in 2x2 blocks, each sampled at its centre (px + 1, py + 1); blocks
        // whose centre is outside the radius are skipped.
        for (int py = 0; py < diameter; py += 2) {
            for (int px = 0; px < diameter; px += 2) {
                float dx = px + 1 - radius;
                float dy = py + 1 - radius;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance > radius) {
                    continue;
                }
                // Screen y grows downward, so hue increases clockwise: a point right of centre
                // gets 0 and one directly below gets 0.25. Negative angles are wrapped into 0..1.
                float pixelHue = (float) (Math.atan2(dy, dx) / (Math.PI * 2.0D));
                if (pixelHue < 0.0F) {
                    pixelHue += 1.0F;
                }
                float pixelSaturation = Mth.clamp(distance / radius, 0.0F, 1.0F);
                int rgb = Color.HSBtoRGB(pixelHue, pixelSaturation, brightness) & 0x00FFFFFF;
                // The min trims the last block when the diameter is odd; with 81, the block at px
                // 80 stops at 81 instead of 82.
                graphics.fill(getX() + px, getY() + py,
                        Math.min(getX() + diameter, getX() + px + 2),
                        Math.min(getY() + diameter, getY() + py + 2),
                        0xFF000000 | rgb);
            }
        }

        // Uses the same angle convention as the fill, with the distance from the centre scaled to
        // 2 px less than the radius.
        int cursorX = Math.round(centerX + (float) Math.cos(hue * Math.PI * 2.0D) * saturation * (radius - 2.0F));
        int cursorY = Math.round(centerY + (float) Math.sin(hue * Math.PI * 2.0D) * saturation * (radius - 2.0F));
        // A black plus is drawn first as an outline, then a smaller white plus over it.
        graphics.fill(cursorX - 3, cursorY - 1, cursorX + 4, cursorY + 2, 0xFF000000);
        graphics.fill(cursorX - 1, cursorY - 3, cursorX + 2, cursorY + 4, 0xFF000000);
        graphics.fill(cursorX - 2, cursorY, cursorX + 3, cursorY + 1, 0xFFFFFFFF);
        graphics.fill(cursorX, cursorY - 2, cursorX + 1, cursorY + 3, 0xFFFFFFFF);

        int brightnessY = getY() + diameter + 4;
        // Runs from black on the left to the current hue and saturation at full brightness on the
        // right.
        int fullColor = Color.HSBtoRGB(hue, saturation, 1.0F) | 0xFF000000;
        for (int px = 0; px < diameter; px++) {
            // Max(1, ...) prevents division by zero for a 1 px wide widget; otherwise the last
            // column gets amount 1.
            float amount = px / (float) Math.max(1, diameter - 1);
            graphics.fill(getX() + px, brightnessY, getX() + px + 1, brightnessY + BAR_HEIGHT, lerpRgb(0xFF000000, fullColor, amount));
        }
        drawBarCursor(graphics, brightnessY, brightness);

        int alphaY = brightnessY + 11;
        int opaque = (Color.HSBtoRGB(hue, saturation, brightness) & 0x00FFFFFF) | 0xFF000000;
        for (int px = 0; px < diameter; px++) {
            float amount = px / (float) Math.max(1, diameter - 1);
            // Grey stripes alternate every 4 columns so that transparency shows; each column
            // blends the opaque current colour over its stripe by its position.
            int checker = ((px / 4) & 1) == 0 ? 0xFF777777 : 0xFFAAAAAA;
            graphics.fill(getX() + px, alphaY, getX() + px + 1, alphaY + BAR_HEIGHT, blendOver(checker, opaque, amount));
        }
        drawBarCursor(graphics, alphaY, opacity);
    }

    private void drawBarCursor(GuiGraphics graphics, int y, float value) {
        // Maps 0..1 to a column with the same width - 1 scale as normalizedX, so after a click the
        // cursor sits under the mouse.
        int x = getX() + Math.round(value * (getWidth() - 1));
        graphics.fill(x - 1, y - 1, x + 2, y + BAR_HEIGHT + 1, 0xFF000000);
        graphics.fill(x, y, x + 1, y + BAR_HEIGHT, 0xFFFFFFFF);
    }

    @Override
    public void onClick(double mouseX, double mouseY, int button) {
        updateFromMouse(mouseX, mouseY);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        updateFromMouse(mouseX, mouseY);
    }

    /**
     * Disc hits use the full radius, so a click on the rim gives saturation 1. Each bar accepts
     * mouseY up to 2 px above or below it; the two bands meet diameter + 13 px below the top,
     * where brightness wins because it is tested first.
     */
    private void updateFromMouse(double mouseX, double mouseY) {
        int diameter = getWidth();
        double dx = mouseX - (getX() + diameter / 2.0D);
        double dy = mouseY - (getY() + diameter / 2.0D);
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= diameter / 2.0D) {
            hue = (float) (Math.atan2(dy, dx) / (Math.PI * 2.0D));
            if (hue < 0.0F) {
                hue += 1.0F;
            }
            saturation = Mth.clamp((float) (distance / (diameter / 2.0D)), 0.0F, 1.0F);
        } else {
            int brightnessY = getY() + diameter + 4;
            if (mouseY >= brightnessY - 2 && mouseY <= brightnessY + BAR_HEIGHT + 2) {
                brightness = normalizedX(mouseX);
            } else {
                int alphaY = brightnessY + 11;
                if (mouseY >= alphaY - 2 && mouseY <= alphaY + BAR_HEIGHT + 2) {
                    opacity = normalizedX(mouseX);
                }
            }
        }
        // Called after every click or drag, even when the point hits no zone and nothing changed.
        listener.accept(color());
    }

    private float normalizedX(double mouseX) {
        // With width 100, getX() + 99 gives 1 and getX() + 49.5 gives 0.5; positions past either
        // end clamp to 0 or 1.
        return Mth.clamp((float) ((mouseX - getX()) / Math.max(1.0D, getWidth() - 1.0D)), 0.0F, 1.0F);
    }

    /**
     * Mixes each channel linearly; the inputs' alpha is ignored and the result is always opaque.
     */
    private static int lerpRgb(int from, int to, float amount) {
        int r = Mth.lerpInt(amount, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
        int g = Mth.lerpInt(amount, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
        int b = Mth.lerpInt(amount, from & 0xFF, to & 0xFF);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Uses the same per-channel mix as lerpRgb to imitate transparency, because every column is
     * filled fully opaque.
     */
    private static int blendOver(int background, int foreground, float alpha) {
        int r = Mth.lerpInt(alpha, (background >> 16) & 0xFF, (foreground >> 16) & 0xFF);
        int g = Mth.lerpInt(alpha, (background >> 8) & 0xFF, (foreground >> 8) & 0xFF);
        int b = Mth.lerpInt(alpha, background & 0xFF, foreground & 0xFF);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
