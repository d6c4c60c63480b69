// Stand-in for Minecraft's RenderType: how a buffer's vertices are drawn; only the text background is used.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType TEXT_BACKGROUND = new RenderType();

    private RenderType() {
    }

    public static RenderType textBackground() {
        return TEXT_BACKGROUND;
    }
}
