package com.renmelin.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmelin.bubblechat.client.BubbleConfigScreen;
import com.renmelin.bubblechat.client.ClientBubbleManager;
import com.renmelin.bubblechat.data.BubbleChatData;
import com.renmelin.bubblechat.example.BubbleChatExample;
import com.renmelin.bubblechat.network.UpdateConfigPayload;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job as a player or admin does it, through the example host's wiring: the mod and client once, a new server each test. */
class BubbleChatJobsTest {
    private static final List<String> OUTPUT = new ArrayList<>();
    private static final BubbleChatExample HOST = new BubbleChatExample(OUTPUT::add);
    private static final String BUBBLE = "bubblechat:speech_bubble";

    @TempDir
    Path folder;
    private MinecraftServer server;

    @BeforeEach
    void startServer() {
        OUTPUT.clear();
        server = HOST.startServer(folder.resolve("world"));
    }

    private static void run(String... lines) {
        for (String line : lines) {
            HOST.run(line);
        }
    }

    private BubbleChatData data() {
        return BubbleChatData.get(server);
    }

    private UUID id(String name) {
        return server.getPlayerList().getPlayers().stream()
                .filter(player -> player.getGameProfile().getName().equals(name)).findFirst().orElseThrow().getUUID();
    }

    private static void click(String label) {
        AbstractWidget widget = Minecraft.getInstance().screen.children().stream()
                .filter(child -> child.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    @Test
    void enabledSpeakersChatLeavesTheChatBoxForNearPlayersOnly() {
        run("join Alex 0 64 0 op", "join Ann 4 64 0", "join Far 60 64 0", "Ann: before", "Alex: /bubble enable Ann",
                "Ann: hello there", "Ann: \u0007");
        assertTrue(OUTPUT.contains("<Ann> before"));
        assertFalse(OUTPUT.contains("<Ann> hello there"));
        assertEquals(1, OUTPUT.stream().filter(("-> Ann: " + BUBBLE)::equals).count());
        assertFalse(OUTPUT.contains("-> Far: " + BUBBLE));
        assertEquals("hello there", ClientBubbleManager.active(id("Ann"), 0).get(0).text());
    }

    @Test
    void aLongLineArrivesAsAtMostMaxBubblesParts() {
        run("join Alex 0 64 0 op", "join Abe 4 64 0", "Alex: /bubble enable Abe");
        data().setGlobalStyle(new BubbleStyle(0xD0000000, -1, -1, 1.0F, 0.35F, 160, 32, 24, 2, 140, 300));
        run("Abe: " + "word ".repeat(60));
        List<ClientBubbleManager.Bubble> parts = ClientBubbleManager.active(id("Abe"), 0);
        assertEquals(2, parts.size());
        assertEquals("word ".repeat(24).strip(), parts.get(0).text());
        assertEquals("word ".repeat(27) + "w", parts.get(1).text());
    }

    @Test
    void enableAndDisableOnlyFromAnAdmin() {
        run("join Alex 0 64 0 op", "join Ben 4 64 0", "Ben: /bubble enable Ben");
        assertFalse(data().isEnabled(id("Ben")));
        run("Alex: /bubble enable Ben");
        assertTrue(data().isEnabled(id("Ben")));
        run("/bubble disable Ben");
        assertFalse(data().isEnabled(id("Ben")));
        assertEquals(List.of("Unknown or incomplete command: bubble", "BubbleChat enabled for Ben", "BubbleChat disabled for Ben"),
                OUTPUT.stream().filter(line -> line.contains("ommand") || line.startsWith("BubbleChat")).toList());
    }

    @Test
    void statusTellsEnabledStyleAndFormatting() {
        run("join Alex 0 64 0 op", "join Cid 4 64 0", "Alex: /bubble status Cid", "Alex: /bubble status Alex",
                "Alex: /bubble enable Cid", "Alex: /bubble formatting Cid true");
        data().setPlayerStyle(id("Cid"), BubbleStyle.DEFAULT);
        run("Alex: /bubble status Cid");
        assertTrue(OUTPUT.contains("Cid: disabled, global style, plain text"));
        assertTrue(OUTPUT.contains("Alex: disabled, global style, formatting allowed"));
        assertTrue(OUTPUT.contains("Cid: enabled, individual style, formatting allowed"));
    }

    @Test
    void formattingIsAllowedAndRemovedPerPlayer() {
        run("join Alex 0 64 0 op", "join Dan 4 64 0", "Alex: /bubble formatting Dan true");
        assertTrue(data().mayFormat(id("Dan")));
        run("Alex: /bubble formatting Dan false");
        assertFalse(data().mayFormat(id("Dan")));
        assertTrue(OUTPUT.contains("BubbleChat formatting removed from Dan"));
    }

    @Test
    void loggingIsSwitched() {
        run("join Alex 0 64 0 op", "Alex: /bubble logging false");
        assertFalse(data().loggingEnabled());
        assertTrue(OUTPUT.contains("BubbleChat logging disabled"));
        run("/bubble logging true");
        assertTrue(data().loggingEnabled());
    }

    @Test
    void configOpensTheTargetsStyleForAPlayerOnly() {
        run("join Alex 0 64 0 op", "join Eve 4 64 0", "/bubble config");
        assertTrue(OUTPUT.contains("This command must be used by a player."));
        data().setPlayerStyle(id("Eve"), new BubbleStyle(0xD0000000, -1, -1, 1.0F, 0.35F, 160, 48, 40, 3, 140, 300));
        run("Alex: /bubble config Eve");
        assertInstanceOf(BubbleConfigScreen.class, Minecraft.getInstance().screen);
        assertEquals(List.of("Color picker", "Background", "Text", "Border", "Range: 48", "Scale: 100%", "Offset: 0.35",
                        "Bubbles: 3", "Inherit", "Cancel", "Done"),
                Minecraft.getInstance().screen.children().stream().map(widget -> widget.getMessage().getString()).toList());
    }

    @Test
    void theScreenSavesAPlayersStyleAndInheritClearsIt() {
        run("join Alex 0 64 0 op", "join Fay 4 64 0", "Alex: /bubble config Fay");
        click("Range");
        click("Bubbles");
        click("Done");
        assertEquals(null, Minecraft.getInstance().screen);
        assertEquals(48, data().resolvedStyle(id("Fay")).range());
        assertEquals(4, data().resolvedStyle(id("Fay")).maxBubbles());
        assertEquals(BubbleStyle.DEFAULT, data().globalStyle());
        run("Alex: /bubble config Fay");
        click("Range");
        click("Cancel");
        assertEquals(48, data().resolvedStyle(id("Fay")).range());
        run("Alex: /bubble config Fay");
        click("Inherit");
        assertFalse(data().hasPlayerStyle(id("Fay")));
    }

    @Test
    void theWheelAndDoneChangeTheWorldStyle() {
        run("join Alex 0 64 0 op", "Alex: /bubble config");
        click("Text");
        AbstractWidget wheel = Minecraft.getInstance().screen.children().get(0);
        run("click " + (wheel.getX() + wheel.getWidth() - 2) + " " + (wheel.getY() + wheel.getWidth() / 2));
        click("Done");
        assertEquals(0xFF, (data().globalStyle().textColor() >> 16) & 0xFF);
        assertTrue((data().globalStyle().textColor() & 0xFF) < 0x20);
    }

    @Test
    void anUpdateFromANonAdminIsRefused() {
        run("join Gus 0 64 0");
        BubbleStyle wide = new BubbleStyle(0xD0000000, -1, -1, 1.0F, 0.35F, 160, 96, 24, 3, 140, 300);
        PacketDistributor.sendToServer(new UpdateConfigPayload(true, new UUID(0, 0), wide, false));
        assertEquals(BubbleStyle.DEFAULT, data().globalStyle());
    }

    @Test
    void everythingIsKeptWithTheWorld() {
        run("join Alex 0 64 0 op", "join Ida 4 64 0", "Alex: /bubble enable Ida", "Alex: /bubble formatting Ida true",
                "Alex: /bubble logging false");
        BubbleStyle style = new BubbleStyle(0x80102030, 0xFFFF0000, 0xFF00FF00, 1.5F, 1.0F, 200, 64, 40, 4, 160, 400);
        data().setGlobalStyle(style);
        data().setPlayerStyle(id("Ida"), BubbleStyle.DEFAULT);
        UUID ida = id("Ida");
        HOST.stop();
        server = HOST.startServer(folder.resolve("world"));
        assertTrue(data().isEnabled(ida));
        assertTrue(data().mayFormat(ida));
        assertFalse(data().loggingEnabled());
        assertEquals(style, data().globalStyle());
        assertEquals(BubbleStyle.DEFAULT, data().resolvedStyle(ida));
    }

    @Test
    void bubblesAreDrawnOverTheSpeakerWithCodesOnlyWhenAllowedUntilTheyExpire() {
        run("join Alex 0 64 0 op", "join Hal 4 64 0", "Alex: /bubble enable Hal", "Alex: /bubble enable Alex", "Hal: &cplain",
                "Alex: /bubble formatting Hal true", "Hal: &cred", "Alex: me");
        assertTrue(OUTPUT.contains("  &cplain  (#FFFFFFFF)"));
        assertTrue(OUTPUT.contains("  \u00a7cred  (#FFFFFFFF)"));
        assertEquals(1, ClientBubbleManager.active(id("Alex"), 0).size());
        assertFalse(OUTPUT.contains("Bubbles over Alex:"));
        OUTPUT.clear();
        run("tick 139");
        assertTrue(OUTPUT.contains("  \u00a7cred  (#0DFFFFFF)"));
        OUTPUT.clear();
        run("tick 1");
        assertFalse(OUTPUT.contains("Bubbles over Hal:"));
    }
}
