/*
 * Registers the operator-only /bubble command tree and implements its handlers, each of which
 * reads or writes the server's saved BubbleChatData. The enable, disable, formatting and logging
 * handlers change stored flags and report with sendSuccess's broadcast flag set, so operators and
 * the log see the change. Status only reads and replies to the sender alone. Config sends an
 * OpenConfigPayload to the issuing player holding either the global style or a target's resolved
 * style, and fails for non-player sources. Handlers return 1 on success and 0 on failure as the
 * Brigadier command result.
 */
package com.renmelin.bubblechat;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.renmelin.bubblechat.data.BubbleChatData;
import com.renmelin.bubblechat.network.OpenConfigPayload;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BubbleCommands {
    private BubbleCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The permission check sits on the root literal, so every subcommand requires level 2.
        // Enable, disable, status and formatting each take a single-player selector; logging is
        // server-wide; config with no argument opens the global style, and with a player it opens
        // that player's style.
        dispatcher.register(Commands.literal("bubble").requires(source -> source.hasPermission(2))
                .then(Commands.literal("enable").then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> setEnabled(context.getSource(), EntityArgument.getPlayer(context, "player"), true))))
                .then(Commands.literal("disable").then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> setEnabled(context.getSource(), EntityArgument.getPlayer(context, "player"), false))))
                .then(Commands.literal("status").then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> status(context.getSource(), EntityArgument.getPlayer(context, "player")))))
                .then(Commands.literal("formatting").then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(context -> setFormatting(context.getSource(), EntityArgument.getPlayer(context, "player"),
                                        BoolArgumentType.getBool(context, "enabled"))))))
                .then(Commands.literal("logging").then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> setLogging(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))
                .then(Commands.literal("config").executes(context -> openGlobal(context.getSource()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> openPlayer(context.getSource(), EntityArgument.getPlayer(context, "player"))))));
    }

    /**
     * Only the stored grant changes. A level-2 target keeps formatting regardless, because both
     * the chat handler and status also check permissions.
     */
    private static int setFormatting(CommandSourceStack source, ServerPlayer target, boolean enabled) {
        BubbleChatData.get(source.getServer()).setFormatting(target.getUUID(), enabled);
        source.sendSuccess(() -> Component.literal("BubbleChat formatting "
                + (enabled ? "allowed for " : "removed from ") + target.getGameProfile().getName()), true);
        return 1;
    }

    /**
     * One server-wide switch, checked after each bubble message is sent.
     */
    private static int setLogging(CommandSourceStack source, boolean enabled) {
        BubbleChatData.get(source.getServer()).setLoggingEnabled(enabled);
        source.sendSuccess(() -> Component.literal("BubbleChat logging " + (enabled ? "enabled" : "disabled")), true);
        return 1;
    }

    /**
     * A disabled player's chat passes through untouched, because the chat handler returns before
     * cancelling the event.
     */
    private static int setEnabled(CommandSourceStack source, ServerPlayer target, boolean enabled) {
        BubbleChatData.get(source.getServer()).setEnabled(target.getUUID(), enabled);
        source.sendSuccess(() -> Component.literal("BubbleChat " + (enabled ? "enabled for " : "disabled for ")
                + target.getGameProfile().getName()), true);
        return 1;
    }

    private static int status(CommandSourceStack source, ServerPlayer target) {
        BubbleChatData data = BubbleChatData.get(source.getServer());
        String status = data.isEnabled(target.getUUID()) ? "enabled" : "disabled";
        String style = data.hasPlayerStyle(target.getUUID()) ? "individual style" : "global style";
        // Uses the same grant-or-level-2 test as the chat handler, so the report matches the flag
        // that outgoing bubble payloads carry.
        String formatting = data.mayFormat(target.getUUID()) || target.hasPermissions(2)
                ? "formatting allowed" : "plain text";
        source.sendSuccess(() -> Component.literal(target.getGameProfile().getName() + ": " + status
                + ", " + style + ", " + formatting), false);
        return 1;
    }

    /**
     * getPlayerOrException throws for console or command-block sources; the catch turns that into
     * a failure message and result 0. Here the payload carries true, the admin's own UUID and the
     * label "Global", where openPlayer passes false and the target's identity.
     */
    private static int openGlobal(CommandSourceStack source) {
        ServerPlayer admin;
        try {
            admin = source.getPlayerOrException();
        } catch (Exception error) {
            source.sendFailure(Component.literal("This command must be used by a player."));
            return 0;
        }
        BubbleChatData data = BubbleChatData.get(source.getServer());
        PacketDistributor.sendToPlayer(admin, new OpenConfigPayload(
                true, admin.getUUID(), "Global", data.globalStyle()));
        return 1;
    }

    /**
     * Sends the target's name and resolved style, the same style the chat handler sanitizes and
     * uses for that player's bubbles.
     */
    private static int openPlayer(CommandSourceStack source, ServerPlayer target) {
        ServerPlayer admin;
        try {
            admin = source.getPlayerOrException();
        } catch (Exception error) {
            source.sendFailure(Component.literal("This command must be used by a player."));
            return 0;
        }
        BubbleChatData data = BubbleChatData.get(source.getServer());
        PacketDistributor.sendToPlayer(admin, new OpenConfigPayload(
                false, target.getUUID(), target.getGameProfile().getName(), data.resolvedStyle(target.getUUID())));
        return 1;
    }
}
