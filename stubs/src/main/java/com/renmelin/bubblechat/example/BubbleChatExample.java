// Plays Minecraft and NeoForge's part so BubbleChat can be started and tried here: typed lines in, what the game would show out.
package com.renmelin.bubblechat.example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.renmelin.bubblechat.BubbleChat;
import com.renmelin.bubblechat.client.BubbleRenderer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.joml.Matrix4f;

public final class BubbleChatExample {
    private static final int FULL_BRIGHTNESS = 0xF000F0;
    /** The host draws no pixels for the world: bubble panels' vertices are taken and dropped. */
    private static final VertexConsumer NO_PIXELS = new VertexConsumer() {
        @Override
        public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int color) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }
    };

    private final Consumer<String> output;
    private final List<String> drawnLines = new ArrayList<>();
    private Path world;
    private MinecraftServer server;
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private double mouseX;
    private double mouseY;

    /** Loads the mod as NeoForge does and sets up this machine's client; one per JVM, as the game is. */
    public BubbleChatExample(Consumer<String> output) {
        this.output = output;
        ModList.of(List.of(BubbleChat.MOD_ID));
        IEventBus modBus = BusBuilder.builder().build();
        new BubbleChat(modBus);
        NeoForge.EVENT_BUS.register(BubbleRenderer.class);
        modBus.post(new RegisterPayloadHandlersEvent());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.font = new Font((text, color) -> drawnLines.add(String.format("  %s  (#%08X)", text, color)));
        minecraft.guiWidth = 427;
        minecraft.guiHeight = 240;
    }

    public static void main(String[] arguments) throws IOException {
        BubbleChatExample example = new BubbleChatExample(System.out::println);
        example.startServer(Path.of(arguments.length > 0 ? arguments[0] : "run/world"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.strip().equals("stop"); line = input.readLine()) {
            example.run(line);
        }
        example.stop();
    }

    /** Starts a server on the world folder, whose saved data is read from there; no one has joined yet. */
    public MinecraftServer startServer(Path world) {
        this.world = world;
        server = new MinecraftServer(world);
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = null;
        minecraft.level = null;
        minecraft.screen = null;
        return server;
    }

    /** The server saves its data to the world folder. */
    public void stop() {
        server.overworld().getDataStorage().save();
        output.accept("Saved " + world);
    }

    /** Runs one typed line, then the client draws a frame. */
    public void run(String line) {
        String text = line.strip();
        String[] words = text.split(" +");
        Screen screen = Minecraft.getInstance().screen;
        if (text.isEmpty()) {
            return;
        } else if (words[0].equals("join") && words.length >= 5) {
            join(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    words.length > 5 && words[5].equals("op"));
        } else if ((words[0].equals("click") || words[0].equals("drag")) && words.length == 3 && screen != null) {
            double x = Double.parseDouble(words[1]);
            double y = Double.parseDouble(words[2]);
            if (words[0].equals("click")) {
                screen.mouseClicked(x, y, 0);
            } else {
                screen.mouseDragged(x, y, 0, x - mouseX, y - mouseY);
            }
            mouseX = x;
            mouseY = y;
        } else if (words[0].equals("tick") && words.length == 2) {
            for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                server.overworld().tickTime();
            }
        } else if (text.startsWith("/")) {
            command(null, text.substring(1));
        } else if (text.contains(": ") && player(text.substring(0, text.indexOf(": "))) != null) {
            chat(player(text.substring(0, text.indexOf(": "))), text.substring(text.indexOf(": ") + 2));
        } else {
            output.accept("Unknown line: " + text);
        }
        frame();
    }

    private void join(String name, double x, double y, double z, boolean admin) {
        ServerPlayer player = new ServerPlayer(server, name, x, y, z, admin ? 4 : 0,
                payload -> output.accept("-> " + name + ": " + payload.type().id()));
        server.getPlayerList().getPlayers().add(player);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            minecraft.player = player;
            minecraft.level = player.serverLevel();
        }
        output.accept(name + " joined the game");
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream()
                .filter(player -> player.getGameProfile().getName().equals(name)).findFirst().orElse(null);
    }

    private void chat(ServerPlayer player, String text) {
        if (text.startsWith("/")) {
            command(player, text.substring(1));
        } else if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled()) {
            // A chat that no handler cancels is printed once here, whereas a Minecraft server
            // sends it to each player.
            output.accept("<" + player.getGameProfile().getName() + "> " + text);
        }
    }

    private void command(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(server, player, output));
        } catch (CommandSyntaxException error) {
            output.accept(error.getMessage());
        }
    }

    private void frame() {
        Minecraft minecraft = Minecraft.getInstance();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (minecraft.level != null && player.serverLevel() == minecraft.level) {
                drawnLines.clear();
                // Vertices from bubble panels are dropped, so only text drawn through the font
                // reaches the output.
                NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, new PoseStack(), type -> NO_PIXELS, FULL_BRIGHTNESS));
                if (!drawnLines.isEmpty()) {
                    output.accept("Bubbles over " + player.getGameProfile().getName() + ":");
                    drawnLines.forEach(output);
                }
            }
        }
        if (minecraft.screen != null) {
            drawScreen(minecraft.screen);
        }
    }

    private void drawScreen(Screen screen) {
        // Screens are painted into screen.png beside the world folder, over a fixed opaque fill,
        // rather than to a game window.
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, screen.width, screen.height, 0xFF4A6B3A);
        screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        Path file = world.toAbsolutePath().resolveSibling("screen.png");
        try {
            Files.createDirectories(file.getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException error) {
            output.accept("Could not write " + file + ": " + error.getMessage());
        }
        output.accept("Screen open, drawn to " + file + "; widgets:");
        for (AbstractWidget widget : screen.children()) {
            output.accept(String.format("  [%s] x %d-%d, y %d-%d%s", widget.getMessage().getString(), widget.getX(),
                    widget.getX() + widget.getWidth() - 1, widget.getY(), widget.getY() + widget.getHeight() - 1,
                    widget.active ? "" : " (selected)"));
        }
    }
}
