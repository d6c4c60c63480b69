// Stand-in for Minecraft's ListTag: a saved list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    public void add(Tag element) {
        elements.add(element);
    }

    public int size() {
        return elements.size();
    }

    public String getString(int index) {
        return index < elements.size() && elements.get(index) instanceof StringTag text ? text.value() : "";
    }

    /** The type of the elements, or 0 while the list is empty. */
    int elementType() {
        return elements.isEmpty() ? 0 : elements.get(0).getId();
    }

    @Override
    public int getId() {
        return 9;
    }
}
