// Stand-in for Minecraft's HolderLookup: the registries handed to saved data, which BubbleChat does not read.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
