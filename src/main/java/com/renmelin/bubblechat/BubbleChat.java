/*
 * Intercepts chat from players who have speech bubbles switched on and replaces the normal chat
 * line with speech-bubble packets sent only to nearby players. The constructor hooks payload
 * registration to the mod bus and hooks the command and chat listeners to the game bus. For each
 * message, onServerChat reads the speaker's settings from the saved data and cleans the raw text.
 * It then splits the text into at most the style's bubble limit and sends every part to each
 * player in the same level, within range, to whom the speaker is not invisible.
 */
package com.renmelin.bubblechat;

import com.mojang.logging.LogUtils;
import com.renmelin.bubblechat.data.BubbleChatData;
import com.renmelin.bubblechat.network.BubbleNetworking;
import com.renmelin.bubblechat.network.SpeechBubblePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

@Mod(BubbleChat.MOD_ID)
public final class BubbleChat {
    public static final String MOD_ID = "bubblechat";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static and shared by every chat event, so incrementAndGet gives each bubble part a distinct,
     * increasing id starting at 1 for as long as the server runs.
     */
    private static final AtomicLong MESSAGE_IDS = new AtomicLong();

    public BubbleChat(IEventBus modBus) {
        modBus.addListener(BubbleNetworking::registerPayloads);
        NeoForge.EVENT_BUS.addListener(BubbleCommands::register);
        NeoForge.EVENT_BUS.addListener(this::onServerChat);
        LOGGER.info("BubbleChat loaded. CPM integration available: {}", ModList.get().isLoaded("cpm"));
    }

    private void onServerChat(ServerChatEvent event) {
        ServerPlayer speaker = event.getPlayer();
        BubbleChatData data = BubbleChatData.get(speaker.getServer());
        if (!data.isEnabled(speaker.getUUID())) {
            return;
        }

        // Cancelled before the blank check, so an enabled player's message that cleans down to
        // nothing produces neither a chat line nor a bubble.
        event.setCanceled(true);
        String message = sanitize(event.getRawText());
        if (message.isBlank()) {
            return;
        }

        // Sanitizing here keeps range, bubble count and durations within BubbleStyle's bounds,
        // whatever the saved data holds.
        BubbleStyle style = data.resolvedStyle(speaker.getUUID()).sanitize();
        // Level 2 is the same level the /bubble commands require, so operators always get the
        // formatting flag; others need an explicit grant.
        boolean formattingAllowed = speaker.hasPermissions(2) || data.mayFormat(speaker.getUUID());
        // Parts are normally at most 120 chars, but the last allowed part may be longer.
        List<String> parts = splitMessage(message, 120, style.maxBubbles());
        for (String part : parts) {
            SpeechBubblePayload payload = new SpeechBubblePayload(
                    speaker.getUUID(),
                    MESSAGE_IDS.incrementAndGet(),
                    part,
                    style.durationFor(part),
                    formattingAllowed,
                    style
            );
            // Squared once, so the loop can compare against distanceToSqr without square roots;
            // the cast avoids int overflow. With range 32 this is 1024, so a listener 30 blocks
            // away (900) is included.
            double rangeSquared = (double) style.range() * style.range();
            for (ServerPlayer recipient : speaker.getServer().getPlayerList().getPlayers()) {
                if (recipient.serverLevel() == speaker.serverLevel()
                        && recipient.distanceToSqr(speaker) <= rangeSquared
                        && !speaker.isInvisibleTo(recipient)) {
                    PacketDistributor.sendToPlayer(recipient, payload);
                }
            }
        }
        // Logs the whole cleaned message rather than the split parts.
        if (data.loggingEnabled()) {
            LOGGER.info("[BubbleChat] {} ({}) : {}", speaker.getGameProfile().getName(), speaker.getUUID(), message);
        }
    }

    /**
     * Takes at most the first 256 code points, drops ISO control characters except tab, and strips
     * surrounding whitespace. The limit applies before filtering, so dropped control characters
     * still count toward the 256; for example, "hi" followed by a bell and a space becomes "hi".
     */
    private static String sanitize(String raw) {
        StringBuilder clean = new StringBuilder(Math.min(raw.length(), 256));
        raw.codePoints()
                .limit(256)
                .forEach(codePoint -> {
                    if (!Character.isISOControl(codePoint) || codePoint == '\t') {
                        clean.appendCodePoint(codePoint);
                    }
                });
        return clean.toString().strip();
    }

    /**
     * Returns an unmodifiable list, which is empty for blank input. Example with limit 120: if the
     * last space at or before index 120 sits at index 110, the first part is chars 0–110. If that
     * space sat below index 60, the text would instead be hard-cut at 120, even mid-word. The
     * remainder is stripped and the loop repeats until the part limit is reached.
     */
    private static List<String> splitMessage(String message, int maximumLength, int maximumParts) {
        List<String> parts = new ArrayList<>();
        String remaining = message;
        while (!remaining.isBlank() && parts.size() < maximumParts) {
            // The last allowed part takes whatever text is left.
            if (remaining.length() <= maximumLength || parts.size() == maximumParts - 1) {
                parts.add(remaining);
                break;
            }
            int cut = remaining.lastIndexOf(' ', maximumLength);
            if (cut < maximumLength / 2) {
                cut = maximumLength;
            }
            parts.add(remaining.substring(0, cut).strip());
            remaining = remaining.substring(cut).strip();
        }
        return List.copyOf(parts);
    }
}
