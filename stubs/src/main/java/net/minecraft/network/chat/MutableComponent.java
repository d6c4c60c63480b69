// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be set.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] arguments;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** A literal text when arguments is null, else a translation key filled with the arguments. */
    MutableComponent(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getLegacyString() {
        StringBuilder result = new StringBuilder(style.codes).append(arguments == null ? text : translated());
        siblings.forEach(sibling -> result.append(result.isEmpty() ? "" : "\u00a7r").append(sibling.getLegacyString()));
        return result.toString();
    }

    private String translated() {
        Object[] values = new Object[arguments.length];
        for (int index = 0; index < values.length; index++) {
            values[index] = arguments[index] instanceof Component component ? component.getString() : String.valueOf(arguments[index]);
        }
        // Java's String.format fills the text here and takes any of its conversions, where
        // Minecraft's translations accept only %s, %1$s forms and %%.
        return String.format(Locale.ROOT, Language.getInstance().getOrDefault(text), values);
    }
}
