// Stand-in for Minecraft's NarratedElementType: what part of a widget a narration tells.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    /**
     * Only TITLE here; Minecraft also has POSITION, HINT and USAGE.
     */
    TITLE
}
