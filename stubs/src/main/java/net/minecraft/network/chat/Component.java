// Stand-in for Minecraft's Component: chat text, literal or translated, with styled siblings.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... arguments) {
        return new MutableComponent(key, arguments);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as the font draws it: each styled part behind its section-sign codes. */
    String getLegacyString();

    default String getString() {
        return getLegacyString().replaceAll("\u00a7.", "");
    }
}
