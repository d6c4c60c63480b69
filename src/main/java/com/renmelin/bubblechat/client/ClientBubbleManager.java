/*
 * Keeps one queue of bubbles per speaker, oldest at the head. accept adds bubbles from speech
 * payloads, timed against the level's game time. active drops expired bubbles and returns a copy
 * for the renderer.
 */
package com.renmelin.bubblechat.client;

import com.renmelin.bubblechat.BubbleStyle;
import com.renmelin.bubblechat.network.SpeechBubblePayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class ClientBubbleManager {
    private static final Map<UUID, Deque<Bubble>> BUBBLES = new HashMap<>();

    private ClientBubbleManager() {
    }

    public static void accept(SpeechBubblePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        long now = minecraft.level.getGameTime();
        Deque<Bubble> queue = BUBBLES.computeIfAbsent(payload.speakerId(), ignored -> new ArrayDeque<>());
        // A repeated message id replaces the earlier bubble instead of showing a duplicate.
        queue.removeIf(bubble -> bubble.messageId() == payload.messageId());
        // Drops the oldest bubbles until one more fits under the new payload's maxBubbles. With
        // max 3 and three queued, one is removed. With max 0 or less the queue is emptied, and the
        // new bubble is still added.
        while (queue.size() >= payload.style().maxBubbles()) {
            queue.removeFirst();
        }
        queue.addLast(new Bubble(payload.messageId(), payload.text(), payload.formattingAllowed(), now,
                now + payload.durationTicks(), payload.style()));
    }

    public static List<Bubble> active(UUID speakerId, long now) {
        Deque<Bubble> queue = BUBBLES.get(speakerId);
        if (queue == null) {
            return List.of();
        }
        // A bubble expires once expiresAt is at or before now. An emptied queue is removed from
        // the map.
        queue.removeIf(bubble -> bubble.expiresAt() <= now);
        if (queue.isEmpty()) {
            BUBBLES.remove(speakerId);
            return List.of();
        }
        // Returns a copy, so the caller can reorder it without touching the queue.
        return new ArrayList<>(queue);
    }

    public record Bubble(long messageId, String text, boolean formattingAllowed, long createdAt, long expiresAt,
                         BubbleStyle style) {
    }
}
