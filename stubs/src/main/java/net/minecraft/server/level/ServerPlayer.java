// Stand-in for Minecraft's ServerPlayer: a player on the server, with its permission level and connection.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    /** Takes the payloads sent to this player when it is not this machine's client. */
    public final Consumer<CustomPacketPayload> connection;
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, double x, double y, double z, int permissionLevel,
                        Consumer<CustomPacketPayload> connection) {
        super(server.overworld(), name, x, y, z);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.connection = connection;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public boolean isInvisibleTo(Player viewer) {
        // Ignores the viewer; Minecraft lets spectators and teammates see friendly invisibles.
        return isInvisible();
    }
}
