/*
 * Routes the two client-bound payloads: speech goes to ClientBubbleManager, and config-open
 * replaces the current screen with a new BubbleConfigScreen.
 */
package com.renmelin.bubblechat.client;

import com.renmelin.bubblechat.network.OpenConfigPayload;
import com.renmelin.bubblechat.network.SpeechBubblePayload;

import net.minecraft.client.Minecraft;

public final class ClientPayloadHandler {
    private ClientPayloadHandler() {
    }

    public static void acceptSpeech(SpeechBubblePayload payload) {
        ClientBubbleManager.accept(payload);
    }

    public static void openConfig(OpenConfigPayload payload) {
        Minecraft.getInstance().setScreen(new BubbleConfigScreen(payload));
    }
}
