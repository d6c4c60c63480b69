// Stand-in for NeoForge's PayloadRegistrar: keeps each payload type's codec and handler, for each direction.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();

    /**
     * Codecs here work over a plain FriendlyByteBuf, while NeoForge's play-phase registration
     * takes codecs over a registry-aware RegistryFriendlyByteBuf.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super FriendlyByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super FriendlyByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** The payload as the other side reads it: encoded with its registered codec and decoded again. */
    public static CustomPacketPayload transfer(boolean toClient, CustomPacketPayload payload) {
        return registration(toClient, payload).transfer(payload);
    }

    /** Runs the handler registered for the payload's type, with the given player in its context. */
    public static void handle(boolean toClient, CustomPacketPayload payload, Player player) {
        registration(toClient, payload).handle(payload, new Context(player));
    }

    private static Registration<?> registration(boolean toClient, CustomPacketPayload payload) {
        Registration<?> registration = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("No payload " + payload.type().id() + " registered to " + (toClient ? "clients" : "the server"));
        }
        return registration;
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                                IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload transfer(CustomPacketPayload payload) {
            // This buffer has no registry access, so a codec that needs registries cannot run
            // through this stub as it would in NeoForge.
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            codec.encode(buffer, (T) payload);
            return codec.decode(buffer);
        }

        @SuppressWarnings("unchecked")
        void handle(CustomPacketPayload payload, IPayloadContext context) {
            handler.handle((T) payload, context);
        }
    }

    /** Runs queued work at once: here the game thread is the caller's. */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, Runnable::run);
        }
    }
}
