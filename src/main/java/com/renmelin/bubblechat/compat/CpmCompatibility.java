package com.renmelin.bubblechat.compat;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

public final class CpmCompatibility {
    private CpmCompatibility() {
    }

    /**
     * Checks if the "cpm" mod is loaded.
     */
    public static boolean isAvailable() {
        return ModList.get().isLoaded("cpm");
    }

    /**
     * Returns Player bounding box height.
     */
    public static float visualHeight(Player player) {
        // This returns the bounding box height whether or not the mod is loaded.
        return player.getBbHeight();
    }
}
