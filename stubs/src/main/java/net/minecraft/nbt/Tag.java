// Stand-in for Minecraft's NBT Tag: a saved value and its type id.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;

    int getId();
}
