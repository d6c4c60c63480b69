// Stand-in for NeoForge's PacketDistributor: sends a payload through its codec to a player's client or to the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** This machine's client player handles the payload here; any other player's connection takes it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadRegistrar.transfer(true, payload);
        if (player == Minecraft.getInstance().player) {
            PayloadRegistrar.handle(true, received, player);
        } else {
            player.connection.accept(received);
        }
    }

    /** The server handles the payload with this machine's client player as its sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.handle(false, PayloadRegistrar.transfer(false, payload), Minecraft.getInstance().player);
    }
}
