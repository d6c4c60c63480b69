/*
 * Keeps the server's bubble-chat settings as saved world data: which players have bubbles enabled,
 * which may use formatting, a global style with per-player overrides, and a logging flag. Most
 * mutators call setDirty only when state actually changes, but both style setters always mark it.
 * save writes everything to NBT keyed by UUID strings, and load rebuilds a fresh instance from
 * that tag. It skips entries whose UUID cannot be parsed and keeps defaults for absent keys.
 */
package com.renmelin.bubblechat.data;

import com.renmelin.bubblechat.BubbleStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class BubbleChatData extends SavedData {
    private static final String FILE_NAME = "bubblechat";
    /**
     * The constructor supplies an empty instance for a world without saved data; load is used when
     * data exists.
     */
    private static final SavedData.Factory<BubbleChatData> FACTORY = new SavedData.Factory<>(
            BubbleChatData::new,
            BubbleChatData::load
    );

    /**
     * Membership means enabled and absence means disabled, so these sets hold no explicit false
     * entries.
     */
    private final Set<UUID> enabledPlayers = new HashSet<>();
    private final Set<UUID> formattingPlayers = new HashSet<>();
    /**
     * Overrides globalStyle per player; styles stored through setPlayerStyle are sanitized first.
     */
    private final Map<UUID, BubbleStyle> playerStyles = new HashMap<>();

    private BubbleStyle globalStyle = BubbleStyle.DEFAULT;
    /**
     * Defaults to true, and load keeps that default when the key is absent.
     */
    private boolean loggingEnabled = true;

    /**
     * Gets the BubbleChatData instance from server data storage.
     */
    public static BubbleChatData get(MinecraftServer server) {
        // Storage belongs to the overworld, so all dimensions share one instance, which FACTORY
        // loads or creates.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_NAME);
    }

    public boolean isEnabled(UUID playerId) {
        return enabledPlayers.contains(playerId);
    }

    public void setEnabled(UUID playerId, boolean enabled) {
        // add and remove report whether membership changed, so repeating the same call does not
        // mark the data dirty.
        if (enabled ? enabledPlayers.add(playerId) : enabledPlayers.remove(playerId)) {
            setDirty();
        }
    }

    public boolean mayFormat(UUID playerId) {
        return formattingPlayers.contains(playerId);
    }

    public void setFormatting(UUID playerId, boolean enabled) {
        if (enabled ? formattingPlayers.add(playerId) : formattingPlayers.remove(playerId)) {
            setDirty();
        }
    }

    public BubbleStyle globalStyle() {
        return globalStyle;
    }

    public BubbleStyle resolvedStyle(UUID playerId) {
        // A player without an override follows the current global style, including later changes
        // to it.
        return playerStyles.getOrDefault(playerId, globalStyle);
    }

    public boolean hasPlayerStyle(UUID playerId) {
        return playerStyles.containsKey(playerId);
    }

    public void setGlobalStyle(BubbleStyle style) {
        // Always marks dirty, even when the new style equals the old one.
        this.globalStyle = style.sanitize();
        setDirty();
    }

    public void setPlayerStyle(UUID playerId, BubbleStyle style) {
        playerStyles.put(playerId, style.sanitize());
        setDirty();
    }

    public void clearPlayerStyle(UUID playerId) {
        // remove returns null when there was no override, so a second clear does not mark dirty.
        if (playerStyles.remove(playerId) != null) {
            setDirty();
        }
    }

    public boolean loggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean enabled) {
        if (this.loggingEnabled != enabled) {
            this.loggingEnabled = enabled;
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag enabled = new ListTag();
        enabledPlayers.forEach(id -> enabled.add(StringTag.valueOf(id.toString())));
        tag.put("EnabledPlayers", enabled);

        ListTag formatting = new ListTag();
        formattingPlayers.forEach(id -> formatting.add(StringTag.valueOf(id.toString())));
        tag.put("FormattingPlayers", formatting);

        tag.put("GlobalStyle", globalStyle.save());

        CompoundTag styles = new CompoundTag();
        // Each player gets one compound keyed by their UUID string, which load parses back into a
        // UUID.
        playerStyles.forEach((id, style) -> styles.put(id.toString(), style.save()));
        tag.put("PlayerStyles", styles);

        tag.putBoolean("LoggingEnabled", loggingEnabled);
        return tag;
    }

    private static BubbleChatData load(CompoundTag tag, HolderLookup.Provider registries) {
        BubbleChatData data = new BubbleChatData();

        // Passing TAG_STRING means only a string list is read; an absent key yields an empty list
        // and leaves the set empty.
        ListTag enabled = tag.getList("EnabledPlayers", Tag.TAG_STRING);
        for (int index = 0; index < enabled.size(); index++) {
            try {
                // An entry that is not a valid UUID throws IllegalArgumentException and is
                // skipped, while the rest still load.
                data.enabledPlayers.add(UUID.fromString(enabled.getString(index)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        ListTag formatting = tag.getList("FormattingPlayers", Tag.TAG_STRING);
        for (int index = 0; index < formatting.size(); index++) {
            try {
                data.formattingPlayers.add(UUID.fromString(formatting.getString(index)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (tag.contains("GlobalStyle", Tag.TAG_COMPOUND)) {
            // Without this key the instance keeps BubbleStyle.DEFAULT.
            data.globalStyle = BubbleStyle.load(tag.getCompound("GlobalStyle"));
        }

        CompoundTag styles = tag.getCompound("PlayerStyles");
        for (String key : styles.getAllKeys()) {
            try {
                data.playerStyles.put(UUID.fromString(key), BubbleStyle.load(styles.getCompound(key)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        // The presence check matters because getBoolean on a missing key returns false, which
        // would replace the true default.
        if (tag.contains("LoggingEnabled")) {
            data.loggingEnabled = tag.getBoolean("LoggingEnabled");
        }

        return data;
    }
}
