/*
 * Registers three network payloads under protocol version "1": speech bubbles and config-screen
 * openings go from server to client, and config updates go from client to server. Each handler
 * defers its work onto the main thread with enqueueWork. Client-bound handlers pass the payload to
 * ClientPayloadHandler only when running on the client distribution. The server handler lets
 * permitted players change styles in the shared BubbleChatData and logs rejected or failed
 * updates.
 */
package com.renmelin.bubblechat.network;

import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.client.ClientPayloadHandler;
import com.renmelin.bubblechat.data.BubbleChatData;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class BubbleNetworking {
    private BubbleNetworking() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                SpeechBubblePayload.TYPE,
                SpeechBubblePayload.STREAM_CODEC,
                BubbleNetworking::handleSpeechClient
        );
        registrar.playToClient(
                OpenConfigPayload.TYPE,
                OpenConfigPayload.STREAM_CODEC,
                BubbleNetworking::handleOpenConfigClient
        );
        registrar.playToServer(
                UpdateConfigPayload.TYPE,
                UpdateConfigPayload.STREAM_CODEC,
                BubbleNetworking::handleUpdateConfig
        );
    }

    private static void handleSpeechClient(SpeechBubblePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The distribution check means the client-only handler is called only on the client
            // side.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPayloadHandler.acceptSpeech(payload);
            }
        });
    }

    private static void handleOpenConfigClient(OpenConfigPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPayloadHandler.openConfig(payload);
            }
        });
    }

    private static void handleUpdateConfig(UpdateConfigPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only players with permission level 2 or higher may change bubble styles.
            if (context.player() instanceof ServerPlayer sender && sender.hasPermissions(2)) {
                BubbleChatData data = BubbleChatData.get(sender.getServer());
                // The flags are checked in order, so global wins: if both global and resetToGlobal
                // are set, only the global style changes and targetId is ignored. With neither
                // flag set, the style is stored for targetId alone.
                if (payload.global()) {
                    data.setGlobalStyle(payload.style());
                } else if (payload.resetToGlobal()) {
                    data.clearPlayerStyle(payload.targetId());
                } else {
                    data.setPlayerStyle(payload.targetId(), payload.style());
                }
            } else {
                // This branch also runs when the context player is not a ServerPlayer, not only
                // when the permission check fails.
                BubbleChat.LOGGER.warn(
                        "Rejected unauthorized BubbleChat config update from {}",
                        context.player().getName().getString()
                );
            }
        }).exceptionally(error -> {
            // Exceptions thrown by the queued work are logged here. Returning null lets the
            // resulting future complete normally instead of carrying the error.
            BubbleChat.LOGGER.error("Could not update BubbleChat configuration", error);
            return null;
        });
    }
}
