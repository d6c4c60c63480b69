/*
 * Draws a player's active chat bubbles as camera-facing panels above the head, once for each
 * player render. It takes the bubble list from ClientBubbleManager. The newest bubble's style
 * decides range, fade, height offset and scale for the whole stack, while each bubble's own style
 * decides its colors and wrap width. Bubbles stack upward from newest to oldest, only the newest
 * gets a tail, and every color's alpha is scaled by distance fade and by the bubble's last second
 * of life.
 */
package com.renmelin.bubblechat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.BubbleStyle;
import com.renmelin.bubblechat.compat.CpmCompatibility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = BubbleChat.MOD_ID, value = Dist.CLIENT)
public final class BubbleRenderer {
    /**
     * Border and fill overlap, so they are given different depths to keep them from z-fighting.
     */
    private static final float FILL_DEPTH = -0.01F;
    private static final float BORDER_DEPTH = -0.02F;

    private BubbleRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderPlayerEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        Player player = event.getEntity();
        // Nothing is drawn for invisible players, or for players the local player has no line of
        // sight to.
        if (player.isInvisible() || !minecraft.player.hasLineOfSight(player)) {
            return;
        }
        // Skips the local player's own bubbles in first person, where they would be drawn at the
        // camera.
        if (player == minecraft.player && minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
            return;
        }

        long now = minecraft.level.getGameTime();
        List<ClientBubbleManager.Bubble> bubbles = ClientBubbleManager.active(player.getUUID(), now);
        if (bubbles.isEmpty()) {
            return;
        }
        // The manager keeps bubbles oldest first, so the last entry is the newest.
        BubbleStyle newestStyle = bubbles.get(bubbles.size() - 1).style();
        double distance = minecraft.player.distanceTo(player);
        if (distance > newestStyle.range()) {
            return;
        }
        // Fades linearly from fadeStart to range. Math.max(1.0, …) avoids dividing by zero when
        // the two are equal. With range 32, fadeStart 24 and distance 28: 1 - 4/8 = 0.5.
        float distanceAlpha = distance <= newestStyle.fadeStart() ? 1.0F
                : 1.0F - (float) ((distance - newestStyle.fadeStart()) / Math.max(1.0, newestStyle.range() - newestStyle.fadeStart()));
        distanceAlpha = Mth.clamp(distanceAlpha, 0.0F, 1.0F);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        Font font = minecraft.font;
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();

        poseStack.pushPose();
        // Lifts the origin to the height CpmCompatibility reports, plus the style's offset.
        poseStack.translate(0.0D, CpmCompatibility.visualHeight(player) + newestStyle.verticalOffset(), 0.0D);
        // The camera rotation makes the panel face the viewer. The negative y scale makes y grow
        // downward, as in GUI text, and 0.025 gives 40 units per block at scale 1.
        poseStack.mulPose(dispatcher.cameraOrientation());
        float renderScale = 0.025F * newestStyle.scale();
        poseStack.scale(renderScale, -renderScale, renderScale);

        // A reversed copy, so the newest bubble is drawn first at the bottom and older ones stack
        // above it.
        List<ClientBubbleManager.Bubble> newestFirst = new ArrayList<>(bubbles);
        Collections.reverse(newestFirst);

        float stackOffset = 0.0F;
        for (ClientBubbleManager.Bubble bubble : newestFirst) {
            BubbleStyle style = bubble.style();
            Component message = bubble.formattingAllowed() ? parseFormatting(bubble.text()) : Component.literal(bubble.text());
            // Wraps the text at the style's maxWidth and keeps only the first four lines.
            List<FormattedCharSequence> lines = font.split(message, style.maxWidth());
            if (lines.size() > 4) {
                lines = lines.subList(0, 4);
            }
            float bodyWidth = 0.0F;
            for (FormattedCharSequence line : lines) {
                bodyWidth = Math.max(bodyWidth, font.width(line));
            }
            // Adds 9 units of padding on each side. The height is 10 per line plus 5 above and
            // below.
            bodyWidth += 18.0F;
            float bodyHeight = lines.size() * 10.0F + 10.0F;
            // Only the first bubble starts at offset zero, because every bubble adds at least 9 to
            // stackOffset.
            boolean newest = stackOffset == 0.0F;
            // The newest bubble is raised 6 units to leave room for its tail underneath.
            float bodyBottom = -stackOffset - (newest ? 6.0F : 0.0F);
            float bodyTop = bodyBottom - bodyHeight;

            // Fades out over the last 20 ticks, so a bubble that expires in 10 ticks is drawn at
            // half alpha.
            float lifetimeAlpha = Mth.clamp((bubble.expiresAt() - now) / 20.0F, 0.0F, 1.0F);
            float alpha = distanceAlpha * lifetimeAlpha;
            int textColor = multiplyAlpha(style.textColor(), alpha);
            int backgroundColor = multiplyAlpha(style.backgroundColor(), alpha);
            int borderColor = multiplyAlpha(style.borderColor(), alpha);

            Matrix4f matrix = poseStack.last().pose();
            VertexConsumer panel = buffers.getBuffer(RenderType.textBackground());
            float left = -bodyWidth / 2.0F;
            float right = bodyWidth / 2.0F;
            int packedLight = event.getPackedLight();
            // Border first, then the fill inset 2 units with a smaller cut, which leaves a 2-unit
            // outline.
            fillChamfer(panel, matrix, left, bodyTop, right, bodyBottom, 4.0F, BORDER_DEPTH, borderColor, packedLight);
            fillChamfer(panel, matrix, left + 2.0F, bodyTop + 2.0F, right - 2.0F, bodyBottom - 2.0F,
                    3.0F, FILL_DEPTH, backgroundColor, packedLight);
            if (newest) {
                // The tail is a border diamond with a smaller background diamond over it, just
                // below the newest bubble.
                fillDiamond(panel, matrix, 0.0F, bodyBottom + 2.5F, 6.0F, 5.5F, BORDER_DEPTH, borderColor, packedLight);
                fillDiamond(panel, matrix, 0.0F, bodyBottom + 2.0F, 3.5F, 3.5F, FILL_DEPTH, backgroundColor, packedLight);
            }
            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                FormattedCharSequence line = lines.get(lineIndex);
                float x = -font.width(line) / 2.0F;
                float y = bodyTop + 5.0F + lineIndex * 10.0F;
                font.drawInBatch(line, x, y, textColor, false, matrix, buffers, Font.DisplayMode.NORMAL, 0, packedLight);
            }
            // The next bubble's bottom sits 9 units above this one's bottom-based offset. For a
            // one-line newest bubble (height 20, bottom -6, top -26), the next bottom is -29, 3
            // units above its top.
            stackOffset += bodyHeight + 9.0F;
        }
        poseStack.popPose();
    }

    /**
     * Three quads that do not overlap: a full-width middle band, plus top and bottom strips
     * narrowed by cut. Because nothing overlaps, translucent colors blend evenly.
     */
    private static void fillChamfer(VertexConsumer consumer, Matrix4f matrix, float left, float top, float right, float bottom,
                                    float cut, float z, int color, int packedLight) {
        quad(consumer, matrix, left, top + cut, right, bottom - cut, z, color, packedLight);
        quad(consumer, matrix, left + cut, top, right - cut, top + cut, z, color, packedLight);
        quad(consumer, matrix, left + cut, bottom - cut, right - cut, bottom, z, color, packedLight);
    }

    /**
     * A single quad whose four vertices are bottom, right, top and left. Width and height are
     * half-extents.
     */
    private static void fillDiamond(VertexConsumer consumer, Matrix4f matrix, float centerX, float centerY,
                                    float width, float height, float z, int color, int packedLight) {
        consumer.addVertex(matrix, centerX, centerY + height, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, centerX + width, centerY, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, centerX, centerY - height, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, centerX - width, centerY, z).setColor(color).setLight(packedLight);
    }

    /**
     * Vertices are emitted bottom-left, bottom-right, top-right, top-left.
     */
    private static void quad(VertexConsumer consumer, Matrix4f matrix, float left, float top, float right, float bottom,
                             float z, int color, int packedLight) {
        consumer.addVertex(matrix, left, bottom, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, right, bottom, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, right, top, z).setColor(color).setLight(packedLight);
        consumer.addVertex(matrix, left, top, z).setColor(color).setLight(packedLight);
    }

    /**
     * Scales only the alpha byte. Alpha 0x80 (128) times 0.5 gives 64, or 0x40.
     */
    private static int multiplyAlpha(int color, float factor) {
        int alpha = Mth.clamp(Math.round((color >>> 24) * factor), 0, 255);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Splits the text at each '&' followed by a valid formatting code. Text before a code is
     * flushed with the current style, and '&r' resets to Style.EMPTY. An '&' without a valid code,
     * or at the very end, stays as literal text. For example, "&cHi &lthere" gives "Hi " in red,
     * then "there" with bold added.
     */
    private static Component parseFormatting(String input) {
        MutableComponent result = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder segment = new StringBuilder();
        for (int index = 0; index < input.length(); index++) {
            char current = input.charAt(index);
            ChatFormatting format;
            if (current == '&' && index + 1 < input.length()
                    && (format = ChatFormatting.getByCode(input.charAt(index + 1))) != null) {
                if (!segment.isEmpty()) {
                    result.append(Component.literal(segment.toString()).setStyle(style));
                    segment.setLength(0);
                }
                style = format == ChatFormatting.RESET ? Style.EMPTY : style.applyLegacyFormat(format);
                index++;
                continue;
            }
            segment.append(current);
        }
        if (!segment.isEmpty()) {
            result.append(Component.literal(segment.toString()).setStyle(style));
        }
        return result;
    }
}
