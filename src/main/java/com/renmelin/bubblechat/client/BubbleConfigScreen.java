/*
 * Shows an editor for a BubbleStyle taken from an OpenConfigPayload, and sends the edited style
 * back to the server in an UpdateConfigPayload. Each option button replaces the immutable style
 * with an adjusted copy and calls rebuildWidgets, which reruns init so the labels show the new
 * values. The color wheel writes straight into the style through setSelectedColor, for whichever
 * of the three colors the tabs have selected. The panel size and position that init computes are
 * reused by render, so render needs init to have run first. Nothing reaches the server until Done,
 * or Inherit for a non-global target, is pressed.
 */
package com.renmelin.bubblechat.client;

import com.renmelin.bubblechat.BubbleStyle;
import com.renmelin.bubblechat.network.OpenConfigPayload;
import com.renmelin.bubblechat.network.UpdateConfigPayload;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BubbleConfigScreen extends Screen {
    /**
     * Supplies the global flag, the target id used when sending, and the target name shown in the
     * header.
     */
    private final OpenConfigPayload payload;
    /**
     * Working copy of the style; it is never mutated, only replaced by copy or withColors, and it
     * starts as the style from the payload.
     */
    private BubbleStyle style;
    /**
     * Which color the wheel edits. It is a field, so the selected tab survives every
     * rebuildWidgets call.
     */
    private ColorTarget colorTarget = ColorTarget.BACKGROUND;
    private ColorWheelWidget colorWheel;
    /**
     * Panel size and top-left corner are set in init and read in render.
     */
    private int panelWidth;
    private int panelHeight;
    private int left;
    private int top;

    public BubbleConfigScreen(OpenConfigPayload payload) {
        super(Component.translatable("screen.bubblechat.title"));
        this.payload = payload;
        this.style = payload.style();
    }

    @Override
    protected void init() {
        clearWidgets();

        // The panel is 76% of the screen width but at least 292, then capped at width - 16 to keep
        // 8 px on each side. For width 480: round(364.8) = 365, and min(464, 365) = 365. On a
        // 300-wide screen the cap wins over the minimum: min(284, 292) = 284.
        panelWidth = Math.min(width - 16, Math.max(292, Math.round(width * 0.76F)));
        // Same rule for height: 88% of the screen, at least 214, capped at height - 12.
        panelHeight = Math.min(height - 12, Math.max(214, Math.round(height * 0.88F)));
        left = (width - panelWidth) / 2;
        top = (height - panelHeight) / 2;
        // For panelWidth 365, 365 / 28 = 13, so margin = 13.
        int margin = Math.max(12, panelWidth / 28);

        // The picker fits a quarter of the panel width and the height left between the header and
        // the footer, clamped to 72..112. With panelWidth 365 and panelHeight 240: min(91, 114) =
        // 91.
        int pickerSize = Mth.clamp(Math.min(panelWidth / 4, panelHeight - 126), 72, 112);
        // Centers the picker in the left third. Math.max(0, …) stops a picker wider than that
        // third from moving left past the margin.
        int pickerX = left + margin + Math.max(0, (panelWidth / 3 - pickerSize) / 2);
        int pickerY = top + 57;
        // The wheel starts at the current target's color. Its callback only replaces style and
        // does not rebuild widgets, so render shows the new color on the next frame.
        colorWheel = new ColorWheelWidget(pickerX, pickerY, pickerSize, selectedColor(), this::setSelectedColor);
        addRenderableWidget(colorWheel);

        // Three tabs share at most 150 px, and the 4 px left over covers the two 2 px gaps. For
        // panelWidth 365: min(141, 150) = 141, so tabWidth = 45.
        int tabsWidth = Math.min(panelWidth / 3 + 20, 150);
        int tabWidth = (tabsWidth - 4) / 3;
        int tabsX = left + margin;
        addRenderableWidget(colorTab(tabsX, top + 35, tabWidth, ColorTarget.BACKGROUND, "screen.bubblechat.tab_background"));
        addRenderableWidget(colorTab(tabsX + tabWidth + 2, top + 35, tabWidth, ColorTarget.TEXT, "screen.bubblechat.tab_text"));
        addRenderableWidget(colorTab(tabsX + (tabWidth + 2) * 2, top + 35, tabWidth, ColorTarget.BORDER, "screen.bubblechat.tab_border"));

        // The controls column starts right of the left third, and never less than 146 px from the
        // panel edge. It extends to the right margin.
        int controlsX = left + Math.max(panelWidth / 3 + 28, 146);
        int controlsWidth = left + panelWidth - margin - controlsX;
        int gap = 5;
        // The left button is at least 68 wide, and the right one takes the remainder. For
        // controlsWidth 200: half = 97 and the right button is 98.
        int half = Math.max(68, (controlsWidth - gap) / 2);

        addRenderableWidget(Button.builder(Component.translatable("screen.bubblechat.range", style.range()), button -> {
            // Range steps by 16 and wraps to 16 once it is at or above 64, giving 16, 32, 48, 64,
            // 16. The fade start is kept 8 blocks inside the range, floored at 0.
            int range = style.range() >= 64 ? 16 : style.range() + 16;
            style = copy(range, Math.max(0, range - 8), style.scale(), style.verticalOffset(), style.maxBubbles());
            // Reruns init so this label is rebuilt with the new value.
            rebuildWidgets();
        }).bounds(controlsX, top + 48, half, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("screen.bubblechat.scale", Math.round(style.scale() * 100)), button -> {
            // Scale cycles 0.75, 1.0, 1.25, 1.5, then back to 0.75. The label shows it as a
            // rounded percent.
            float scale = style.scale() >= 1.5F ? 0.75F : style.scale() + 0.25F;
            style = copy(style.range(), style.fadeStart(), scale, style.verticalOffset(), style.maxBubbles());
            rebuildWidgets();
        }).bounds(controlsX + half + gap, top + 48, controlsWidth - half - gap, 20).build());

        // Locale.ROOT keeps the decimal separator a period whatever the user's locale.
        addRenderableWidget(Button.builder(Component.translatable("screen.bubblechat.offset", String.format(Locale.ROOT, "%.2f", style.verticalOffset())), button -> {
            // The offset steps by 0.25 from -0.5 up to 2.0, then wraps to -0.5.
            float offset = style.verticalOffset() >= 2.0F ? -0.5F : style.verticalOffset() + 0.25F;
            style = copy(style.range(), style.fadeStart(), style.scale(), offset, style.maxBubbles());
            rebuildWidgets();
        }).bounds(controlsX, top + 73, half, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("screen.bubblechat.count", style.maxBubbles()), button -> {
            // The bubble count cycles 1 to 5.
            int count = style.maxBubbles() >= 5 ? 1 : style.maxBubbles() + 1;
            style = copy(style.range(), style.fadeStart(), style.scale(), style.verticalOffset(), count);
            rebuildWidgets();
        }).bounds(controlsX + half + gap, top + 73, controlsWidth - half - gap, 20).build());

        int footerY = top + panelHeight - 28;
        int buttonGap = 5;
        // A global config has no Inherit button, so the footer is split into two equal widths
        // instead of three.
        int footerCount = payload.global() ? 2 : 3;
        // Splits the inner width evenly across the footer buttons. For panelWidth 365, margin 13
        // and three buttons: (365 - 26 - 10) / 3 = 109.
        int footerWidth = (panelWidth - margin * 2 - buttonGap * (footerCount - 1)) / footerCount;
        int currentX = left + margin;
        if (!payload.global()) {
            addRenderableWidget(Button.builder(Component.translatable("screen.bubblechat.inherit"), button -> {
                // Always sent with global false, since this branch exists only for non-global
                // targets. It differs from save only in the last flag, which is true here.
                PacketDistributor.sendToServer(new UpdateConfigPayload(false, payload.targetId(), style, true));
                onClose();
            }).bounds(currentX, footerY, footerWidth, 20).build());
            currentX += footerWidth + buttonGap;
        }
        // Cancel just closes the screen, so edits held only in style are dropped.
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> onClose()).bounds(currentX, footerY, footerWidth, 20).build());
        currentX += footerWidth + buttonGap;
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> save()).bounds(currentX, footerY, footerWidth, 20).build());
    }

    /**
     * The tab for the current target is made inactive, so it cannot be reselected. Clicking
     * another tab rebuilds the widgets, which creates a new wheel seeded with that target's color.
     */
    private Button colorTab(int x, int y, int width, ColorTarget target, String key) {
        Button button = Button.builder(Component.translatable(key), ignored -> {
            colorTarget = target;
            rebuildWidgets();
        }).bounds(x, y, width, 18).build();
        button.active = target != colorTarget;
        return button;
    }

    /**
     * An exhaustive switch over the three targets, so it needs no default.
     */
    private int selectedColor() {
        return switch (colorTarget) {
            case BACKGROUND -> style.backgroundColor();
            case TEXT -> style.textColor();
            case BORDER -> style.borderColor();
        };
    }

    /**
     * Replaces only the color of the current target and keeps the other two.
     */
    private void setSelectedColor(int color) {
        style = switch (colorTarget) {
            case BACKGROUND -> withColors(color, style.textColor(), style.borderColor());
            case TEXT -> withColors(style.backgroundColor(), color, style.borderColor());
            case BORDER -> withColors(style.backgroundColor(), style.textColor(), color);
        };
    }

    /**
     * Rebuilds the full record from the current style with new colors, and passes it through
     * sanitize before it is stored.
     */
    private BubbleStyle withColors(int background, int text, int border) {
        return new BubbleStyle(background, text, border, style.scale(), style.verticalOffset(), style.maxWidth(),
                style.range(), style.fadeStart(), style.maxBubbles(), style.minDurationTicks(), style.maxDurationTicks()).sanitize();
    }

    /**
     * Like withColors, but keeps the colors and replaces the range, fade start, scale, offset and
     * count. Width and durations are always carried over unchanged.
     */
    private BubbleStyle copy(int range, int fadeStart, float scale, float offset, int maxBubbles) {
        return new BubbleStyle(style.backgroundColor(), style.textColor(), style.borderColor(), scale, offset,
                style.maxWidth(), range, fadeStart, maxBubbles, style.minDurationTicks(), style.maxDurationTicks()).sanitize();
    }

    private void save() {
        // Sends with the payload's own global flag and false as the last flag, then closes.
        PacketDistributor.sendToServer(new UpdateConfigPayload(payload.global(), payload.targetId(), style, false));
        onClose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a 2 px translucent frame, the opaque panel, and a 4 px accent strip in the border
        // color, then the header text. super.render runs last, so the widgets draw on top.
        graphics.fill(left - 2, top - 2, left + panelWidth + 2, top + panelHeight + 2, 0x70000000);
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xF2181E25);
        graphics.fill(left, top, left + 4, top + panelHeight, style.borderColor());
        graphics.drawString(font, title, left + 13, top + 9, 0xFFFFFFFF, false);
        graphics.drawString(font, payload.global()
                ? Component.translatable("screen.bubblechat.global")
                : Component.translatable("screen.bubblechat.player", payload.targetName()), left + 13, top + 21, 0xFFAAB3BA, false);

        // These repeat init's layout formulas, so both must change together or the preview drifts
        // away from the buttons.
        int margin = Math.max(12, panelWidth / 28);
        int controlsX = left + Math.max(panelWidth / 3 + 28, 146);
        int controlsRight = left + panelWidth - margin;
        int previewTop = top + 104;
        // The preview sits under the second button row, which ends at top + 93. It is at least 48
        // tall, but its bottom stays 38 px above the panel's bottom edge so it clears the footer.
        int previewBottom = Math.min(top + panelHeight - 38, previewTop + Math.max(48, panelHeight - 152));
        drawPreviewBubble(graphics, controlsX, previewTop, controlsRight, previewBottom);
        int swatchX = colorWheel.getX();
        // The swatch goes 3 px under the wheel, but it is clamped so its 11 px height ends before
        // the footer row at panelHeight - 28.
        int swatchY = Math.min(top + panelHeight - 39, colorWheel.getY() + colorWheel.getHeight() + 3);
        graphics.fill(swatchX, swatchY, swatchX + colorWheel.getWidth(), swatchY + 11, selectedColor());
        // The hex label prints all 8 digits, alpha included. Its text color is chosen to contrast
        // with the swatch.
        graphics.drawCenteredString(font, String.format(Locale.ROOT, "#%08X", selectedColor()),
                swatchX + colorWheel.getWidth() / 2, swatchY + 1, contrastColor(selectedColor()));
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the border shape, then the background inset by 2 px with a smaller cut, which leaves a
     * 2 px outline. The tail is two stacked border rectangles, and a background rectangle over
     * their top joins the tail to the fill. The label's y centers an 8 px glyph height.
     */
    private void drawPreviewBubble(GuiGraphics graphics, int minX, int minY, int maxX, int maxY) {
        int centerY = (minY + maxY) / 2;
        // The bubble is between 26 and 38 px tall, and 8 px shorter than the preview area where
        // that area allows.
        int bubbleHeight = Math.min(38, Math.max(26, maxY - minY - 8));
        int topY = centerY - bubbleHeight / 2;
        int bottomY = topY + bubbleHeight;
        int cut = 5;
        fillChamfer(graphics, minX, topY, maxX, bottomY, cut, style.borderColor());
        fillChamfer(graphics, minX + 2, topY + 2, maxX - 2, bottomY - 2, cut - 1, style.backgroundColor());
        int centerX = (minX + maxX) / 2;
        graphics.fill(centerX - 4, bottomY, centerX + 5, bottomY + 3, style.borderColor());
        graphics.fill(centerX - 2, bottomY + 3, centerX + 3, bottomY + 6, style.borderColor());
        graphics.fill(centerX - 2, bottomY, centerX + 3, bottomY + 2, style.backgroundColor());
        graphics.drawCenteredString(font, Component.translatable("screen.bubblechat.preview"), centerX, topY + (bubbleHeight - 8) / 2, style.textColor());
    }

    /**
     * Two overlapping rectangles form a cross, which reads as a rectangle with its corners cut by
     * cut pixels.
     */
    private static void fillChamfer(GuiGraphics graphics, int minX, int minY, int maxX, int maxY, int cut, int color) {
        graphics.fill(minX + cut, minY, maxX - cut, maxY, color);
        graphics.fill(minX, minY + cut, maxX, maxY - cut, color);
    }

    /**
     * Weights red, green and blue by 299, 587 and 114, so the sum is at most 255000 and alpha is
     * ignored. White gives 255000, above 145000, so it gets dark text. Pure red gives 76245, so it
     * gets white text.
     */
    private static int contrastColor(int color) {
        int brightness = ((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114;
        return brightness > 145000 ? 0xFF111111 : 0xFFFFFFFF;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The config screen does not dim or blur the world.
    }

    /**
     * Selects which of the style's three colors the tabs and the wheel edit.
     */
    private enum ColorTarget {
        BACKGROUND,
        TEXT,
        BORDER
    }
}
