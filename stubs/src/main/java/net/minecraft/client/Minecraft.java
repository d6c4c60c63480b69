// Stand-in for Minecraft's client: the state BubbleChat reads, set up by the example host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public Level level;
    public Player player;
    public Font font;
    public Screen screen;
    public int guiWidth;
    public int guiHeight;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Null only clears the screen here, whereas Minecraft opens its title screen when no level
        // is loaded.
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
